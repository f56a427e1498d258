/*
 * Runs a lock-screen style charging page with a clock, a battery ring, memory and storage figures,
 * a slide-to-dismiss gesture and an ad slot. onCreate sets up lock-screen behaviour from the
 * launch flag, builds the views and requests the CHARGING_SCREEN ad. While the page is resumed, a
 * self-repeating five-second message refreshes the figures. Messages arriving in handleMessage
 * place a loaded ad, close the page after an ad click or a hide request, and release and reload
 * the ad after the placement cooldown. Sliding away, confirming exit in the settings dialog, or
 * those messages finish the page.
 */
package superb;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fosteerr.superb.browser.R;

import java.util.Calendar;
import java.util.Locale;

public class SmartChargingActivity extends BaseMessageActivity implements View.OnClickListener, OnSlideListener {
    private TextView storageValue;
    private TextView storageTitle;
    private TextView memoryTitle;
    private TextView memoryValue;

    private RingProgressView batteryRing;
    private ImageView menuButton;
    private PopupWindow menuPopup;

    private SlideUnlockView slideUnlockView;

    private TextView timeText;
    private TextView dateText;

    private ViewGroup adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_charging);
        setupLaunchFlag();
        setupWindowFlags();
        initViews();
        requestChargingAd();
    }

    private void setupLaunchFlag() {
        int launchFlag = getIntent().getIntExtra(
                "smart_charging_launch_flag",
                0);
        // A missing extra defaults to 0, so setup receives true; any other flag value passes
        // false.
        LockScreenHelper.setup(this, launchFlag == 0);
    }

    private void setupWindowFlags() {
        SystemBarUtils.setStatusBarAlpha(this, 30);
    }

    private void initViews() {
        // SlideLayout is its own target, so a slide moves the whole page and reports completion to
        // onSlideFinished.
        SlideLayout pageView = new SlideLayout(this);
        FrameLayout root = findViewById(R.id.root);
        root.addView(pageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Inflated without a parent, so the root's layout params are dropped and MATCH_PARENT
        // params are supplied on addView.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from
                (this).inflate(R.layout.charing_main, null);
        pageView.addView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        pageView.setTargetView(pageView);
        pageView.setOnSlideListener(this);

        slideUnlockView = new SlideUnlockView(this);
        RelativeLayout.LayoutParams slideUnlockLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        slideUnlockLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        slideUnlockLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Margins are given in dp and converted to pixels for the screen density.
        slideUnlockLp.bottomMargin = ScreenUtils.dp2px(this, 30.0F);
        slideUnlockLp.leftMargin = ScreenUtils.dp2px(this, 10.0F);
        slideUnlockLp.rightMargin = ScreenUtils.dp2px(this, 10.0F);
        slideUnlockView.setText("Slide To Unlock");
        layout.addView(slideUnlockView, slideUnlockLp);

        LinearLayout batteryRingLayout = layout.findViewById(R.id.battery_layout);
        LinearLayout.LayoutParams lpRing = new LinearLayout.LayoutParams(
                ScreenUtils.dp2px(this, 70.0F),
                ScreenUtils.dp2px(this, 70.0F)
        );
        batteryRing = new RingProgressView(this);
        batteryRing.setMax(100);
        // Shows 60 until the first updateStats call replaces it with the battery level.
        batteryRing.setProgress(60);
        batteryRing.setTextColor(getResources().getColor(R.color.white));
        batteryRing.setTextSize(ScreenUtils.sp2px(this, 14.0F));
        batteryRing.setFinishedColor(getResources().getColor(R.color.charging_finish_progress));
        batteryRing.setUnfinishedColor(getResources().getColor(R.color.charging_unfinish_progress));
        batteryRing.setRingColor(getResources().getColor(R.color.charging_ring));
        batteryRing.setStrokeWidth(ScreenUtils.dp2px(this, 2.0F));
        // Index 0 puts the ring ahead of the layout's existing children.
        batteryRingLayout.addView(batteryRing, 0, lpRing);

        timeText = findViewById(R.id.smart_charging_time);
        dateText = findViewById(R.id.smart_charging_date);


        memoryValue = findViewById(R.id.memory_value);
        storageValue = findViewById(R.id.storage_value);

        storageTitle = findViewById(R.id.storage_title);
        storageTitle.setText("Storage");
        memoryTitle = findViewById(R.id.memory_title);
        memoryTitle.setText("Memory");
        ((TextView) findViewById(R.id.battery_title)).setText("Battery");
        menuButton = findViewById(R.id.tool_menu);
        menuButton.setOnClickListener(this);
        batteryRingLayout.setOnClickListener(this);
        findViewById(R.id.memory_layout).setOnClickListener(this);
        findViewById(R.id.storage_layout).setOnClickListener(this);

        memoryTitle.setText("Memory");
        storageTitle.setText("Storage");
        ((TextView) findViewById(R.id.battery_title)).setText("Battery");
        adContainer = findViewById(R.id.layout_ad_container);
    }

    private void requestChargingAd() {
        // The load result arrives later as a scene-loaded message carrying this scene's key,
        // handled in handleMessage.
        FeatureSwitch.CHARGING_SCREEN.load();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tool_menu) {
            showToolMenu(menuButton);
        } else if (id == R.id.menu_setting) {
            // Closes the tool menu first so it does not stay open behind the dialog.
            if (menuPopup != null) {
                menuPopup.dismiss();
            }
            showSettingsDialog();
        }
    }

    private void showToolMenu(View anchorView) {
        View content = LayoutInflater.from(this).inflate(R.layout.smart_charging_menu, null);
        TextView settings = content.findViewById(R.id.menu_setting);
        settings.setText(ResourceStrings.getString(this, R.string.settings_page_title));
        settings.setOnClickListener(this);

        // Focusable and outside-touchable with a background drawable, so a tap outside the popup
        // closes it.
        menuPopup = new PopupWindow(content, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
        // Opens below the anchor, shifted 40 dp left and 4 dp down.
        menuPopup.showAsDropDown(anchorView, -ScreenUtils.dp2px(app, 40.0F), ScreenUtils.dp2px(app, 4.0F));
    }

    private void showSettingsDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(ResourceStrings.getString(this, R.string.charging_dialog_title));
        builder.setMessage(ResourceStrings.getString(this, R.string.charging_dialog_desc));
        // The confirm button runs an empty listener; only the cancel button turns the feature off
        // and leaves.
        builder.setPositiveButton(ResourceStrings.getString(this, R.string.charging_dialog_sure), SmartChargingActivity::onDialogNoop);
        builder.setNegativeButton(ResourceStrings.getString(this, R.string.charging_dialog_cancel), this::onExitConfirmed);
        CommonDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_gray));
    }

    private static void onDialogNoop(DialogInterface dialog, int which) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back system key disabled while charging page is active.
        return false;
    }

    // Turns the charging screen off and leaves the page.
    private void onExitConfirmed(DialogInterface dialog, int which) {
        app.getAdModule().getUserState().setChargingEnabled(false);
        finish();
    }

    private void refreshAd() {
        try {
            View adView = FeatureSwitch.CHARGING_SCREEN.getAdView();
            if (adView != null) {
                // A view can have only one parent, so the ad view is detached from any earlier
                // container before it is added here.
                ViewParent parent = adView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
                adContainer.addView(adView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Runs only when the screen is off: ACQUIRE_CAUSES_WAKEUP turns it on, and the lock is
        // released right away, so the 10000 ms timeout matters only if release is never reached.
        if (powerManager != null && !powerManager.isScreenOn()) {
            try {
                PowerManager.WakeLock wl = powerManager.newWakeLock(
                        (PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK),
                        "app:bright");
                wl.acquire(10000);
                wl.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        WeightedAdPlacement schedule = FeatureSwitch.CHARGING_SCREEN.getPlacement().getWeighted();
        // Without a weighted placement no timed refresh follows. With a cooldown of 30, the delay
        // is 30 x 1000 = 30000 ms.
        if (schedule != null) {
            // The interval is the cooldown in seconds; zero falls back to 180 seconds.
            app.sendMessageDelayed(R.id.poster_msg_ad_charging_refresh_ad, (long) ((
                    (schedule.getCooldownSeconds() == 0.0f) ? 180f : schedule.getCooldownSeconds()
            ) * 1000f));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // A hide request finishes the page unless it is already finishing.
        if (msg.what == R.id.msg_cleaner_hide_smart_charging_view) {
            if (!isFinishing()) {
                finish();
            }
        } else if (msg.what == R.id.msg_cleaner_smart_charging_update_info) {
            // Repeats every five seconds while shown. onPaused removes the pending message, which
            // ends the loop.
            updateStats();
            app.sendMessageDelayed(R.id.msg_cleaner_smart_charging_update_info, 5000L);
        } else if (msg.what == R.id.poster_msg_ad_common_scene_loaded) {
            // Only a load whose key matches this page's scene is placed; other loads pass through
            // untouched.
            if (msg.obj instanceof String
                    && FeatureSwitch.CHARGING_SCREEN.getKey().equals(msg.obj)) {
                refreshAd();
                msg.arg1 = R.id.msg_mob_message_end;
            }
        } else if (msg.what == R.id.poster_msg_ad_charging_refresh_ad) {
            // Releases the current ad and empties its container before requesting a new one, whose
            // load message brings the cycle back to refreshAd.
            clearAd();
            requestChargingAd();
        } else if (msg.what == R.id.poster_msg_ad_common_scene_click) {
            // String.equals returns false for null or non-String objects, so no type check is
            // needed here.
            if (FeatureSwitch.CHARGING_SCREEN.getKey().equals(msg.obj)) {
                if (!isFinishing()) {
                    finish();
                }
                msg.arg1 = R.id.msg_mob_message_end;
            }
        }
    }

    private void clearAd() {
        FeatureSwitch.CHARGING_SCREEN.release();
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // The slide view runs only while the page is shown and is paused in onPaused.
        slideUnlockView.resume();
        // Sends the first update at once; each update then schedules the next one five seconds
        // later.
        app.sendMessage(R.id.msg_cleaner_smart_charging_update_info);
    }

    @Override
    protected void onPaused() {
        super.onPaused();
        slideUnlockView.pause();
        app.removeMessage(R.id.msg_cleaner_smart_charging_update_info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        slideUnlockView.release();
    }

    @Override
    public void onSlideFinished() {
        if (!isFinishing()) {
            finish();
        }
    }

    private void updateStats() {
        timeText.setText(getTimeText());
        dateText.setText(getDateLine());
        float storageLeft = StorageInfo.getStorageRatio(this);
        // The ratio is truncated, not rounded, to a whole percent; 0.738 becomes 73%.
        storageValue.setText((int) (storageLeft * 100f) + "%");
        storageValue.setTextColor(Color.WHITE);

        int batteryLevel = BatteryMonitor.getInstance(app).getLevel();
        // The level is set directly as progress against the ring's maximum of 100.
        batteryRing.setProgress(batteryLevel);
        batteryRing.setTextColor(Color.WHITE);

        float availableMem = MemoryInfo.getMemoryRatio(this);
        memoryValue.setText((int) (availableMem * 100f) + "%");
        memoryValue.setTextColor(Color.WHITE);

        storageTitle.setTextColor(Color.WHITE);
        memoryTitle.setTextColor(Color.WHITE);
    }

    private String getDateLine() {
        long now = System.currentTimeMillis();
        // Builds the weekday, a comma, then the date with an abbreviated month, both in the device
        // locale's format.
        String date = DateUtils.formatDateTime(app, now, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
        return DateUtils.formatDateTime(app, now, DateUtils.FORMAT_SHOW_WEEKDAY) + ", " + date;
    }

    private String getTimeText() {
        Calendar calendar = Calendar.getInstance();
        // A 24-hour, zero-padded clock in English digits; 9:05 in the morning becomes "09:05".
        return String.format(Locale.ENGLISH, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
}
