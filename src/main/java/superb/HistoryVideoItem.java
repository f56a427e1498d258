package superb;

/**
 * A download that has a thumbnail to show in the list.
 */
public class HistoryVideoItem extends HistoryItem {
    String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
