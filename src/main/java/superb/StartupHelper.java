package superb;

import android.content.Context;

/**
 * Runs once the main screen is up: the app has now been started at least once.
 */
public class StartupHelper {

    public static void init(Context context) {
        ((MainActivity) context).getSettingsPrefs().setFirstStart(false);
    }
}
