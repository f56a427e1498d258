package superb;

/**
 * A native ad item; destroyed when its placement draws again.
 */
public abstract class BaseNativeAd extends AdItem {
    public abstract void destroy();
}
