package superb;

/**
 * Decides whether ExternalLinkClient hands a link to another app.
 */
public interface UrlHandler {
    boolean shouldOpenExternally();
}
