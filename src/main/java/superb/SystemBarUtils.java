/*
 * Sets status bar flags and colour on an activity's window.
 */
package superb;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar looks of full-screen pages.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    /**
     * The page draws behind the status bar, which is tinted black at the given alpha (0-255).
     */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        Window window = activity.getWindow();
        // The status bar colour only shows with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the
        // translucent flag cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Alpha 128 gives a half-transparent black bar; 0 gives a clear one.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
        // The page is laid out beneath the status bar, and its layout does not shift when the bars
        // show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucent(Activity activity, boolean translucent) {
        if (translucent) {
            // While set, the translucent flag overrides any colour from setStatusBarAlpha.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
