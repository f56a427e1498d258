/*
 * Registers the app with ForegroundTracker and stores the first-run time in the "app_initializer"
 * preferences. Every preference read goes through AppContext2.getInstance(), so the app singleton
 * must exist before any method here runs.
 */
package superb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sets up the app-wide trackers once per process and keeps the time the app first ran.
 */
public class AppInitializer {
    private static AppContext2 initialized;

    public static synchronized void initialize(AppContext2 app) {
        // Calling again with the same app returns at once, so it registers with ForegroundTracker
        // only once.
        if (initialized == app) {
            return;
        }
        initialized = app;
        ForegroundTracker.register(app);
        // A stored 0 counts as unset, so a later run never overwrites the first time.
        if (getStartTime() == 0L) {
            setStartTime(System.currentTimeMillis());
        }
    }

    public static long getStartTime() {
        return prefs().getLong("start_time", 0L);
    }

    public static void setStartTime(long time) {
        prefs().edit().putLong("start_time", time).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext2.getInstance().getSharedPreferences("app_initializer", Context.MODE_PRIVATE);
    }
}
