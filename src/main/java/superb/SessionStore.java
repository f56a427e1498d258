/*
 * Holds in memory the video lists stored under task marks and an index of every stored video by
 * id. All access is synchronized on the store.
 */
package superb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos found in this session, kept in memory under the task mark that found them and by id.
 */
public class SessionStore {
    private final Map<BaseTaskMark, ArrayList<VideoItem>> videosByMark = new HashMap<>();
    private final Map<Long, VideoItem> videosById = new HashMap<>();

    public SessionStore(AppContext2 appContext, MainActivity main) {
    }

    public synchronized void saveVideoItems(BaseTaskMark mark, List<VideoItem> items) {
        // The list is copied, so later changes to the caller's list do not touch it. A second save
        // for the same mark replaces the list, but the ids from the old list stay in the index.
        videosByMark.put(mark, new ArrayList<>(items));
        for (VideoItem item : items) {
            videosById.put(item.getId(), item);
        }
    }

    public synchronized ArrayList<VideoItem> getVideoItems(BaseTaskMark mark) {
        ArrayList<VideoItem> items = videosByMark.get(mark);
        // The result is always a fresh copy and never null: an unknown mark gives an empty list.
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public synchronized VideoItem findById(long id) {
        return videosById.get(id);
    }
}
