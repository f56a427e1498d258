package superb;

import java.util.List;

/**
 * An m3u8 download task with the segments its playlist lists.
 */
public class VideoSaveData {
    private final DownloadItem item;
    private final List<M3u8DownloadItem> items;

    public VideoSaveData(DownloadItem item, List<M3u8DownloadItem> items) {
        this.item = item;
        this.items = items;
    }

    public DownloadItem getDownloadItem() {
        return item;
    }

    public List<M3u8DownloadItem> getItems() {
        return items;
    }
}
