/*
 * Tracks whether the app is in the foreground by counting started activities across all of them,
 * in static fields shared by the whole process. register resets the counters and installs one
 * listener. A drop to zero sends msg_base_check_app_background. The next return to one, if
 * setShowTransition(true) was called meanwhile and setSharing(true) was not, sends
 * msg_base_show_single_splash.
 */
package superb;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fosteerr.superb.browser.R;

/**
 * Counts started activities. When the last one stops, the app is in the background and it sends
 * msg_base_check_app_background; when one starts again after a marked transition (and not after
 * leaving to share), it sends msg_base_show_single_splash.
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private static int activityCount;
    private static boolean showTransition;
    private static boolean sharing;

    /**
     * Resets all three flags before registering, so counts start from zero for this application.
     */
    static void register(Application app) {
        activityCount = 0;
        showTransition = false;
        sharing = false;
        app.registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    public static int getActivityCount() {
        return activityCount;
    }

    public static void setShowTransition(boolean value) {
        showTransition = value;
    }

    public static void setSharing(boolean value) {
        sharing = value;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        // Only the first start after the count was zero can send the splash message. The
        // transition flag is cleared whether or not sharing blocks it, so one mark gives at most
        // one splash.
        if (activityCount == 1 && showTransition) {
            showTransition = false;
            if (!sharing) {
                AppContext2.getInstance().sendMessage(R.id.msg_base_show_single_splash);
            }
        }
        // Every return to the foreground clears sharing, so setting it covers a single trip away.
        if (activityCount == 1) {
            sharing = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Zero means no activity is started, which is the point the app counts as backgrounded.
        if (activityCount == 0) {
            AppContext2.getInstance().sendMessage(R.id.msg_base_check_app_background);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
