package superb;

import android.content.Context;
import android.os.Message;

import com.fosteerr.superb.browser.R;

/**
 * For a new organic user, hands the referrer stored under "REFERRER_GA" to the app as
 * msg_receive_referrer_url.
 */
public class OrganicUserSetup {
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void start(Context context) {
        if (!enabled) {
            return;
        }
        String referrer = SettingsKey.getInstance().getString("REFERRER_GA", "");
        if (!referrer.isEmpty()) {
            Message msg = Message.obtain();
            msg.what = R.id.msg_receive_referrer_url;
            msg.obj = referrer;
            AppContext2.getInstance().sendMessage(msg);
        }
    }
}
