package superb;

import android.content.Context;

/**
 * A full-screen ad item; destroyed when its placement draws again.
 */
public abstract class BaseFullscreenAd extends AdItem {
    public abstract void destroy(Context context);
}
