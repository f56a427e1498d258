package superb;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Intro page whose only listener is the close button.
 */
public class SubscribeIntroFragment extends BaseView<SubscribeIntroHandler, HostActivity> implements View.OnClickListener {
    public SubscribeIntroFragment(BaseMessageActivity p) {
        super(p);
    }

    @Override
    public int getLayoutId() {
        return Layouts.fragment_subscribe_intro;
    }

    @Override
    public void onViewCreated(View view) {
        findViewById(ViewIds.btn_close).setOnClickListener(this);
        ((TextView)findViewById(ViewIds.tv_intro_title)).setText(getString(Strings.intro_title, new Object[0]));
        ((TextView) findViewById(ViewIds.tv_tab_one)).setText(getString(Strings.tab_one, new Object[0]));
        ((TextView) findViewById(ViewIds.tv_tab_two)).setText(getString(Strings.tab_two, new Object[0]));
        ((TextView) findViewById(ViewIds.tv_tab_three)).setText(getString(Strings.tab_three, new Object[0]));
        ((TextView) findViewById(ViewIds.tv_tab_four)).setText(getString(Strings.tab_four, new Object[0]));

        // Compact mode hides tabs two to four as INVISIBLE, which keeps their space, while the
        // plan page uses GONE.
        if (pageContext.isCompact()) {
            findViewById(ViewIds.tv_tab_one).setVisibility(View.VISIBLE);
            findViewById(ViewIds.tv_tab_two).setVisibility(View.INVISIBLE);
            findViewById(ViewIds.tv_tab_three).setVisibility(View.INVISIBLE);
            findViewById(ViewIds.tv_tab_four).setVisibility(View.INVISIBLE);
        } else {
            findViewById(ViewIds.tv_tab_one).setVisibility(View.VISIBLE);
            findViewById(ViewIds.tv_tab_two).setVisibility(View.VISIBLE);
            findViewById(ViewIds.tv_tab_three).setVisibility(View.VISIBLE);
            findViewById(ViewIds.tv_tab_four).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any click finishes baseActivity first. The host's "from" extra then decides the next step.
     * Values other than empty and "subscribe_success" do nothing more.
     */
    @Override
    public void onClick(View view) {
        this.activity.finish();
        HostActivity activity = (HostActivity) this.activity;
        if (activity != null) {
            Intent intent = activity.getIntent();
            String source = intent.getStringExtra("from");
            if (TextUtils.isEmpty(source)) {//未知的入口，直接finish掉
                activity.finish();
            }
            if ("subscribe_success".equals(source)) {//从订阅成功界面跳转过来的，打开指定页面
                activity.showPage(ViewIds.page_after_subscribe);
            }
        }
    }
}
