/*
 * Static helpers on the activity window and on system resources. They switch the status bar's
 * light flag, colour the bar, apply window insets and read the status and navigation bar sizes
 * from the platform's dimen resources. Version checks make the status bar calls do nothing below
 * the API levels they need.
 */
package superb;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Status bar and navigation bar helpers.
 */
public class DeviceUtils {

    /**
     * Mode 0 keeps light status bar icons; any other mode asks for dark icons.
     */
    public static void setStatusBarMode(Activity activity, int mode) {
        // Light status bar icons need API 23 (M). Below it, or with no activity, the call does
        // nothing.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first, so only the light-status-bar bit changes and the other
        // system UI flags stay as they were.
        int flags = decor.getSystemUiVisibility();
        if (mode == 0) {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static void applyWindowInsets(View view) {
        view.setFitsSystemWindows(true);
        view.requestApplyInsets();
    }

    /**
     * True where the app can colour the status bar itself.
     */
    public static boolean isDarkStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static boolean hasNavigationBar(Activity activity) {
        // The answer depends only on the system navigation_bar_height dimen; the activity argument
        // is not read.
        return getSystemDimen("navigation_bar_height") > 0;
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    /**
     * Looks up a dimen by name in the android package. getIdentifier returns 0 when the name is
     * missing, and the result is then 0 pixels.
     */
    private static int getSystemDimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
