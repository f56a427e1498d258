package superb;

/**
 * One segment of an m3u8 video (table m3u8_download). getId() is the video's id, shared by all its
 * segments; the segment's index is its m3u8 id.
 */
public class M3u8DownloadItem extends DownloadItem {
    int m3u8Id;
    String duration;

    public M3u8DownloadItem(String url, String duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }
}
