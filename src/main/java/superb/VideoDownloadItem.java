package superb;

/**
 * A single-file video download (table video_download).
 */
public class VideoDownloadItem extends DownloadItem {
    String quality;

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setStartTime(long startTime) {
        timestamp = startTime;
    }

    /**
     * Stamps the item as changed now, before it travels in a message.
     */
    public void touch() {
        timestamp = System.currentTimeMillis();
    }
}
