package superb;

/**
 * An ad item shown in its own screen; reset when its placement draws again.
 */
public abstract class AbstractActivityAd extends AdItem {
    public abstract void reset();
}
