package superb;

/**
 * Data of the "add a site" tile that follows the site tiles.
 */
public class MoreFooterInfo {
}
