/*
 * Shows the subscription intro screen: a close button, a title and four tab labels filled from
 * string resources. Compact page contexts show only the first tab. They hide the rest with
 * INVISIBLE, not GONE, so the hidden tabs keep their space. A click finishes the activity and,
 * when the launching intent's "from" extra names the subscribe-success source, opens another page.
 */
package superb;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

public class SubscribeIntroFragment extends BaseView<SubscribeIntroHandler, HostActivity> implements View.OnClickListener {
    public SubscribeIntroFragment(BaseMessageActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe_intro;
    }

    @Override
    public void onViewCreated(View view) {
        // The close button is the only view given this click listener, so onClick treats every
        // click as a close.
        findViewById(R.id.btn_close).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_intro_title)).setText(getString(R.string.intro_title));
        ((TextView) findViewById(R.id.tv_tab_one)).setText(getString(R.string.tab_one));
        ((TextView) findViewById(R.id.tv_tab_two)).setText(getString(R.string.tab_two));
        ((TextView) findViewById(R.id.tv_tab_three)).setText(getString(R.string.tab_three));
        ((TextView) findViewById(R.id.tv_tab_four)).setText(getString(R.string.tab_four));

        if (pageContext.isCompact()) {
            findViewById(R.id.tv_tab_one).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tab_two).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_tab_three).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_tab_four).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.tv_tab_one).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tab_two).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tab_three).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_tab_four).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The activity is finished before the "from" extra is read; the calls that follow still
        // act on that same activity object.
        this.activity.finish();
        HostActivity activity = (HostActivity) this.activity;
        if (activity != null) {
            Intent intent = activity.getIntent();
            // getStringExtra gives null when the extra is missing, and TextUtils.isEmpty treats
            // null as empty.
            String source = intent.getStringExtra("from");
            if (TextUtils.isEmpty(source)) {//未知的入口，直接finish掉
                activity.finish();
            }
            if ("subscribe_success".equals(source)) {//从订阅成功界面跳转过来的，打开指定页面
                activity.showPage(R.id.page_after_subscribe);
            }
        }
    }
}
