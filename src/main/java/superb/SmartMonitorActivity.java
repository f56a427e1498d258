/*
 * Shows the APP_INSTALL feature's ad view together with the current game-box entry's icon, name
 * and size, plus a level title chosen from that size. The ad view is reattached on create and on
 * each new intent. It is released on destroy, which also loads APP_INSTALL_DEFER. A click message
 * carrying the APP_INSTALL key, or the close button, finishes the screen with a fade-out.
 */
package superb;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.fosteerr.superb.browser.R;

public class SmartMonitorActivity extends BaseMessageActivity implements View.OnClickListener {

    protected MainActivity application;

    private ViewGroup adContainer;

    private View adView;

    private ImageView close;

    private ImageView icon;

    private TextView appName;
    private TextView installTitle;
    private TextView installDesc;
    private TextView installSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        application = (MainActivity) AppContext2.getInstance();

        setContentView(R.layout.activity_smart_monitor);

        // Runs after setContentView, since findViews needs the inflated layout.
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only swaps in the current ad view; the app info is not rebound.
        showInstallAd();
    }

    private void initViews() {
        findViews();
        bindCloseButton();
        bindAppInfo();
        showInstallAd();
    }

    private void findViews() {
        adContainer = findViewById(R.id.ad_container);
        close = findViewById(R.id.close);
        icon = findViewById(R.id.install_app_name_icon);
        appName = findViewById(R.id.install_app_name);
        installTitle = findViewById(R.id.app_install_title);
        installDesc = findViewById(R.id.app_install_desc);
        installSize = findViewById(R.id.app_install_size);
    }

    private void showInstallAd() {
        adView = FeatureSwitch.APP_INSTALL.getAdView();
        // With no ad view available, the container keeps whatever it already holds.
        if (adView != null) {
            // Earlier children are cleared so only one ad sits in the container.
            adContainer.removeAllViews();
            ViewParent parent = adView.getParent();
            // A view can have only one parent; without detaching it from an earlier container,
            // addView would throw IllegalStateException.
            if(parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(adView);
            }
            adContainer.addView(adView);
        }
    }

    private void bindCloseButton() {
        close.setOnClickListener(this);
    }

    private void bindAppInfo() {
        // With no current entry, every field keeps its layout default.
        AdEvent appInfo = application.getGameBoxes().getCurrent();
        if (appInfo == null) {
            return;
        }

        icon.setImageDrawable(appInfo.getIcon());

        appName.setText(appInfo.getName());

        String desc = "";
        String title = "";
        Drawable drawable;

        @ColorInt int color = 0;
        drawable = new BitmapDrawable(getResources());
        // Sizes are in bytes: 20 * 1024 * 1024 = 20,971,520 and 8 * 1024 * 1024 = 8,388,608. Zero
        // or 20 MB and up gives the high level, 8 MB up to just under 20 MB gives medium, and
        // anything else below 8 MB gives low. For example, 10,000,000 bytes is medium.
        if (appInfo.getSize() < 20 * 1024 * 1024 && appInfo.getSize() != 0) {
            if (appInfo.getSize() < 20 * 1024 * 1024 && appInfo.getSize() >= 8 * 1024 * 1024) {

                desc = ResourceStrings.getString(this, R.string.smart_monitor_medium_level_desc);
                title = ResourceStrings.getString(this, R.string.smart_monitor_medium_level);

                drawable = getResources().getDrawable(R.drawable.b1_smart_monitor_medium);
                color = getResources().getColor(R.color.smart_monitor_medium_level);
            } else if (appInfo.getSize() < 8 * 1024 * 1024) {
                desc = ResourceStrings.getString(this, R.string.smart_monitor_low_level_desc);
                title = ResourceStrings.getString(this, R.string.smart_monitor_low_level);

                drawable = getResources().getDrawable(R.drawable.b1_smart_monitor_low);
                color = getResources().getColor(R.color.smart_monitor_low_level);
            }

        } else {
            desc = ResourceStrings.getString(this, R.string.smart_monitor_high_level_desc);
            title = ResourceStrings.getString(this, R.string.smart_monitor_high_level);

            drawable = getResources().getDrawable(R.drawable.b1_smart_monitor_high);
            color = getResources().getColor(R.color.smart_monitor_high_level);
        }

        // The size line appears only for positive sizes, so a zero size gets the high level but no
        // size text.
        if (appInfo.getSize() > 0) {
            installSize.setVisibility(View.VISIBLE);
            String size = ResourceStrings.getString(this, R.string.smart_monitor_install_size, appInfo.getSize());
            installSize.setText(size);
        } else {
            installSize.setVisibility(View.GONE);
        }

        installDesc.setText(desc);

        Spannable spannableString = new SpannableString(title);
        // The icon is 18 dp square, converted to pixels for the span.
        drawable.setBounds(0, 0, ScreenUtils.dp2px(application, 18), ScreenUtils.dp2px(application, 18));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // the level icon replaces the last seven characters of the title
        spannableString.setSpan(span, title.length() - 7, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        installTitle.setText(spannableString);
        // The level color applies to the whole title text.
        installTitle.setTextColor(color);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.poster_msg_ad_common_scene_click:
                // Only clicks on the APP_INSTALL ad close this screen; msg.obj is compared with
                // its key, so null or other keys are ignored.
                if (FeatureSwitch.APP_INSTALL.getKey().equals(msg.obj) && !isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The container is emptied and the ad reference dropped before the feature releases its
        // ad; the deferred variant is then loaded.
        adContainer.removeAllViews();
        adView = null;
        FeatureSwitch.APP_INSTALL.release();
        FeatureSwitch.APP_INSTALL_DEFER.load();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish, so every finish path, including the message and close
        // handlers, exits with the fade-out instead of the default animation.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.close:
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
