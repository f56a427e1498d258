/*
 * Reacts to finished tasks. When a DownloadJavascriptTaskMark finishes with status 0, it looks up
 * that mark's key in MainActivity's getGameBoxes, and a non-empty result goes to the activity as a
 * msg_execute_javascript_delay message with a 3000 ms delay.
 */
package superb;

import android.os.Message;
import android.text.TextUtils;

import com.fosteerr.superb.browser.R;

/**
 * Runs a site script in the served page, 3 s after VideoSniffer's request for it has finished.
 */
public class JavascriptListener implements EventListener {

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object data) {
        if (mark instanceof DownloadJavascriptTaskMark && mark.getStatus() == 0) {
            MainActivity app = (MainActivity) MainActivity.getInstance();
            String javascript = app.getGameBoxes().getDownloadUrl(((DownloadJavascriptTaskMark) mark).getKey());
            if (!TextUtils.isEmpty(javascript)) {
                // The script text is carried in message.obj for the activity's handler to run.
                Message message = Message.obtain();
                message.what = R.id.msg_execute_javascript_delay;
                message.obj = javascript;
                app.sendMessageDelayed(message, 3000L);
            }
        }
    }
}
