package superb;

/**
 * The site an icon is made for.
 */
public class IconTarget {
    final SiteItem site;

    public IconTarget(SiteItem site) {
        this.site = site;
    }
}
