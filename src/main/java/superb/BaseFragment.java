package superb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's fragments and dialogs. The host screen passes app messages to handleMessage;
 * the fragment's own timer messages arrive in handleMessage, then in onTimerTick.
 */
public class BaseFragment<A extends AppContext2> extends DialogFragment implements MessageParent, MessageHost {
    @SuppressWarnings("unchecked")
    protected A activity = (A) AppContext2.getInstance();
    protected Context context;
    private final Handler timer = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        onTimerTick(msg.what);
        return true;
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroy() {
        timer.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public void onTimerTick(int what) {
    }

    /** Gets the outcome code of work the fragment started, such as an image load. */
    public void onResultCode(int result) {
    }

    @Override
    public void sendEmptyMessage(int what) {
        timer.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        timer.sendMessageDelayed(msg, delayMillis);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        timer.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        timer.removeMessages(what);
    }

    /** True while added to a screen. */
    public boolean isAttached() {
        return isAdded() && getActivity() != null;
    }

    /** True while resumed and not hidden. */
    public boolean isActive() {
        return isResumed() && !isHidden();
    }

    /** Returns true when the fragment consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }
}
