/*
 * Static helpers that store a reference id, an alert version and a notify time in one
 * SharedPreferences file, which is cached in a static field after the first lookup. Each setter
 * commits synchronously, and each getter returns -1 when its key was never written.
 */
package superb;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatePrefs {

    private static SharedPreferences prefs;


    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // Mode 0 is MODE_PRIVATE. Once prefs is cached, the Context passed on later calls is
            // ignored.
            prefs = context.getSharedPreferences("MAIN_SHARE_NAME", 0);
        }
        return prefs;
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static void setReferenceId(Context context, long id) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putLong("REFERENCE_KEY", id);
        // commit() writes to disk before it returns, unlike apply().
        edit.commit();
    }

    public static long getReferenceId(Context context) {
        return getPrefs(context).getLong("REFERENCE_KEY", -1);
    }

    public static void setAlertVersion(Context context, int alertVersion) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putInt("UPDATE_ALERT_VERSION_KEY", alertVersion);
        edit.commit();
    }

    public static int getAlertVersion(Context context) {
        return getPrefs(context).getInt("UPDATE_ALERT_VERSION_KEY", -1);
    }

    public static void setUpdateNotifyTime(Context context, long time) {
        SharedPreferences.Editor edit = getEditor(context);
        edit.putLong("UPDATE_NOTIFY_KEY", time);
        edit.commit();
    }
}
