/*
 * Logs one analytics event with category func and action start. Its label joins the version name
 * and the current locale with an underscore; for example, a version name V with locale en_US gives
 * "V_en_US".
 */
package superb;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Records the app version and locale the app starts with, once per start.
 */
public class ConfigRecorder {
    private final Context context;

    private ConfigRecorder(Context context) {
        this.context = context;
    }

    public static ConfigRecorder getInstance(Context context) {
        // Each call builds a new recorder; nothing is cached.
        return new ConfigRecorder(context);
    }

    public void record() {
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            // When the package lookup fails, the event is still logged, with the version
            // "unknown".
            version = "unknown";
        }
        Analytics.logEvent(context, "func", "start",
                version + "_" + context.getResources().getConfiguration().locale);
    }
}
