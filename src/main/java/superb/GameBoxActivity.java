/*
 * Hosts one web fragment, tagged tag_web_fragment, on a screen with a transparent status bar.
 * After base handling, every message this activity receives is forwarded to that fragment. The tag
 * ties the transaction in onCreate to the lookup in handleMessage, so both must stay the same.
 */
package superb;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fosteerr.superb.browser.R;

public class GameBoxActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Requested after super.onCreate but still before setContentView, since a window
            // feature cannot be requested once content is added.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
        setContentView(R.layout.activity_game_box);

        DeviceUtils.setStatusBarColor(this, Color.TRANSPARENT);

        FragmentManager fm = fragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        tr.replace(R.id.fragment_container, new VideoWebFragment(), "tag_web_fragment");
        tr.commit();

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        FragmentManager fm = fragmentManager();
        Fragment fragment = fm.findFragmentByTag("tag_web_fragment");
        // Until the committed fragment is attached, or if it is not a BaseFragment, messages are
        // not forwarded.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).handleMessage(msg);
        }
    }
}
