/*
 * Shows the APP_UNINSTALL ad in a small closable page and tears it down on exit. setup runs in a
 * fixed order: it binds views, fills content, attaches the close listener, then places the ad;
 * onNewIntent places the ad again. The page closes on its close button or on an ad click whose key
 * matches. onDestroy releases this ad and starts loading APP_UNINSTALL_DEFER.
 */
package superb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;
import com.google.android.gms.ads.AdView;

public class SmartMonitorUninstallActivity extends BaseMessageActivity implements View.OnClickListener {


    protected MainActivity application;
    private ImageView closeButton;
    private ViewGroup adContainer;
    private ViewGroup adContainerParent;
    private View adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app is taken from AppContext2 and must be a MainActivity, or the cast fails.
        this.application = (MainActivity) AppContext2.getInstance();
        setContentView(R.layout.activity_smart_monitor_uninstall);
        setup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadAd();
    }

    private void setup() {
        bindViews();
        prepareContent();
        bindCloseListener();
        // loadAd runs last because it needs both containers from bindViews.
        loadAd();
    }

    private void bindViews() {
        this.adContainer = findViewById(R.id.ad_container);
        this.adContainerParent = findViewById(R.id.ad_container_father);
        this.closeButton = findViewById(R.id.close);
        ((TextView) findViewById(R.id.tv_1)).setText(ResourceStrings.getString(this, R.string.smart_monitor_uninstall_clear));
    }

    private void loadAd() {
        this.adView = FeatureSwitch.APP_UNINSTALL.getAdView();
        // Only Google AdView banners get 9 dp of padding above and below, converted to pixels for
        // this screen.
        if (this.adView instanceof AdView) {
            this.adContainerParent.setPadding(0, ScreenUtils.dp2px(this, 9.0f), 0, ScreenUtils.dp2px(this, 9.0f));
        }
        // With no ad ready the container is left as it was, so a reload without a new ad keeps the
        // old one.
        if (this.adView != null) {
            this.adContainer.removeAllViews();
            // The ad view may still be attached to a previous container
            ViewParent parent = this.adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.adView);
            }
            this.adContainer.addView(this.adView);
        }
    }

    private void prepareContent() {
    }

    private void bindCloseListener() {
        this.closeButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the container and dropping the reference before release keeps this page from
        // holding the ad view after it is gone.
        this.adContainer.removeAllViews();
        this.adView = null;
        FeatureSwitch.APP_UNINSTALL.release();
        // Releasing one slot immediately starts loading the deferred one, so the next uninstall
        // page has an ad queued.
        FeatureSwitch.APP_UNINSTALL_DEFER.load();
    }

    @Override
    public void finish() {
        super.finish();
        // A zero enter animation with a fade-out makes this page fade away instead of sliding.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // isFinishing guards against calling finish twice when a click and a close arrive
        // together.
        if (msg.what == R.id.poster_msg_ad_common_scene_click && FeatureSwitch.APP_UNINSTALL.getKey().equals(msg.obj) && !isFinishing()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close && !isFinishing()) {
            finish();
        }
    }
}
