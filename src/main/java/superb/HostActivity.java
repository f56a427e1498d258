package superb;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.fosteerr.superb.browser.R;

/**
 * The subscription screen. It opens on the plan page, or on the after-subscribe page when "from"
 * is "subscribe_success"; a paid purchase turns to the after-subscribe page.
 */
public class HostActivity extends BaseMessageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
        if (savedInstanceState == null) {
            showPage("subscribe_success".equals(getIntent().getStringExtra("from"))
                    ? R.id.page_after_subscribe : R.id.page_plan);
        }
    }

    /** In the app's reduced mode the pages show only their first benefit. */
    public boolean isCompact() {
        return !app.isMeasured();
    }

    public void showPage(int pageId) {
        Fragment page = pageId == R.id.page_after_subscribe ? new SubscribePageFragment() : new OfferFragment();
        fragmentManager().beginTransaction().replace(R.id.main_container, page).commitAllowingStateLoss();
    }
}
