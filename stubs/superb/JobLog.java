// Stand-in for the job library's logcat switch (JobConfig.setLogcatEnabled).
package superb;

import android.util.Log;

public class JobLog {
    private static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    static void log(String message) {
        if (enabled) {
            Log.d("BackgroundJobs", message);
        }
    }
}
