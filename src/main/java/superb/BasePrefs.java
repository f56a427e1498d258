package superb;

import android.content.Context;

/**
 * Base of the app's preference stores.
 */
public abstract class BasePrefs {
    protected BasePrefs(Context context) {
    }
}
