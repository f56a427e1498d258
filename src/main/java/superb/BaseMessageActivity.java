package superb;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's screens. While it exists it receives the app's messages in handleMessage, as
 * do the views' messages routed to it.
 */
public class BaseMessageActivity extends FragmentActivity implements MessageParent {
    protected static final String TAG = "superb";
    protected MainActivity app = (MainActivity) AppContext2.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPaused();
    }

    @Override
    protected void onDestroy() {
        app.unregister(this);
        super.onDestroy();
    }

    protected void onResumed() {
    }

    protected void onPaused() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public FragmentManager fragmentManager() {
        return getSupportFragmentManager();
    }
}
