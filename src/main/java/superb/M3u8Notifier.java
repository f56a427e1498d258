package superb;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rolls the segment reports of an m3u8 download up into its video, by video id: bytes received
 * of all segments and the whole size, estimated from the segments whose size is known. The
 * download rows draw the video's progress from here. Once every segment is in, it writes the
 * video's own playlist, the file the video plays from.
 */
public class M3u8Notifier {
    private final AppContext2 app;
    /** video id -> {estimated total size, bytes received, time of the last roll-up}. */
    private final Map<Long, long[]> states = new ConcurrentHashMap<>();

    public M3u8Notifier(AppContext2 app) {
        this.app = app;
    }

    public void update(long id, int status, double size, String title) {
        refresh(id);
        if (status == 4) {
            writePlaylist(id);
        }
    }

    /**
     * Progress comes with every block a segment receives, so it is rolled up at most twice a
     * second.
     */
    public void updateProgress(long id, long progress) {
        long[] state = states.get(id);
        if (state == null || System.currentTimeMillis() - state[2] >= 500) {
            refresh(id);
        }
    }

    public void cancel(long id) {
        states.remove(id);
    }

    public long[] getState(long id) {
        return states.get(id);
    }

    /**
     * Lists the downloaded segments, relative to the playlist's folder, in the video's file.
     */
    private void writePlaylist(long videoId) {
        MainActivity main = (MainActivity) app;
        DownloadItem video = main.getDownloadItemStore().getItem(videoId);
        if (video == null) {
            return;
        }
        File file = new File(video.getFilePath()).getAbsoluteFile();
        List<M3u8DownloadItem> lines = new ArrayList<>();
        for (M3u8DownloadItem segment : main.getM3u8ItemStore().findAllById(videoId)) {
            if (segment.getStatus() != 4) {
                return;
            }
            String path = file.getParentFile().toURI().relativize(new File(segment.getFilePath()).getAbsoluteFile().toURI()).getPath();
            lines.add(new M3u8DownloadItem(path, segment.getDuration() == null ? "1" : segment.getDuration()));
        }
        try {
            WebUtils.writeM3u8(file, lines);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void refresh(long videoId) {
        List<M3u8DownloadItem> segments = ((MainActivity) app).getM3u8ItemStore().findAllById(videoId);
        long received = 0;
        long known = 0;
        int sized = 0;
        for (M3u8DownloadItem segment : segments) {
            received += segment.getProgress();
            if (segment.getTotalSize() > 0) {
                known += segment.getTotalSize();
                sized++;
            }
        }
        long total = sized == 0 ? 0 : known + known / sized * (segments.size() - sized);
        states.put(videoId, new long[]{total, received, System.currentTimeMillis()});
    }
}
