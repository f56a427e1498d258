package superb;

/**
 * Records a made icon file as the site's icon.
 */
public class IconStore {
    public static void save(IconTarget target, String path) {
        if (path != null) {
            target.site.setIconUrl(path);
        }
    }
}
