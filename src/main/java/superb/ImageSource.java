package superb;

/**
 * The image address of a list item, as ImageLoader loads it.
 */
public class ImageSource {
    private final String url;

    private ImageSource(String url) {
        this.url = url;
    }

    public static ImageSource of(SiteItem site) {
        return new ImageSource(site.getIconUrl());
    }

    public static String getThumbnailUrl(HistoryVideoItem item) {
        return item.getThumbnail();
    }

    public String getUrl() {
        return url;
    }
}
