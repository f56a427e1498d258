/*
 * Shows a fullscreen screen over the keyguard that ignores all touches and finishes itself when a
 * delayed message arrives. Creation posts that message at 500 ms. Pausing, or the user leaving,
 * posts it again at 100 ms. handleMessage finishes the activity once and removes any other queued
 * copy.
 */
package superb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.fosteerr.superb.browser.R;

public class AutoFinishActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        app.sendMessageDelayed(R.id.msg_cleaner_smart_charging_dismiss_keyguard, 500);
    }

    @Override
    protected void onResumed() {
        super.onResumed();
    }

    @Override
    protected void onPaused() {
        super.onPaused();
        app.sendMessageDelayed(R.id.msg_cleaner_smart_charging_dismiss_keyguard, 100);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        app.sendMessageDelayed(R.id.msg_cleaner_smart_charging_dismiss_keyguard, 100);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are never consumed here; combined with dispatchTouchEvent below, the screen
        // cannot be interacted with.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super means no touch reaches any view in this window.
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_cleaner_smart_charging_dismiss_keyguard:
                // Several copies can be queued from create, pause and leave hint; the isFinishing
                // check and removeMessage keep finish from being called more than once.
                if (!isFinishing()) {
                    app.removeMessage(R.id.msg_cleaner_smart_charging_dismiss_keyguard);
                    finish();
                }
                break;
        }
    }

}
