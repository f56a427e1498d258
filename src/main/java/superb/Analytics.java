package superb;

import android.content.Context;
import android.os.Message;

import com.fosteerr.superb.browser.R;

/**
 * Records a function event: it reaches the app's analytics tracker as a poster_msg_func_record
 * message.
 */
public class Analytics {
    public static void logEvent(Context context, String category, String action, String label) {
        Message msg = Message.obtain();
        msg.what = R.id.poster_msg_func_record;
        msg.obj = new RecordEvent(category, action, label, 0L);
        AppContext2.getInstance().sendMessage(msg);
    }
}
