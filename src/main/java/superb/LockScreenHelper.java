package superb;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Lets a screen show over the keyguard.
 */
public final class LockScreenHelper {

    private LockScreenHelper() {
    }

    /**
     * With overLockScreen the screen shows above the keyguard and turns the display on.
     */
    public static void setup(Activity activity, boolean overLockScreen) {
        if (overLockScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }
}
