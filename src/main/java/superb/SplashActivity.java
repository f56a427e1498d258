/*
 * Holds a loading screen while a splash interstitial is loaded and shown, then closes.
 * startSplashTimer either shows an ad that is already loaded or starts a load under a 10-second
 * wait timeout. Once the ad is shown, a 5-second timeout limits how long the screen waits for it
 * to appear. adLoaded, adShown and paused let onStart show an ad that arrived while the activity
 * was stopped, and let it close after the ad has been seen. Timer and ad messages arrive through
 * handleMessage.
 */
package superb;

import android.os.Bundle;
import android.os.Message;

import com.fosteerr.superb.browser.R;

public class SplashActivity extends BaseMessageActivity {
    private boolean adLoaded;
    private boolean adShown;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_loading);
        // The timer starts before the flags are reset; that is harmless only because
        // startSplashTimer itself never reads or writes them.
        startSplashTimer();
        this.adShown = false;
        this.paused = false;
        this.adLoaded = false;
    }

    private void startSplashTimer() {
        try {
            if (FeatureSwitch.SPLASH.isLoaded()) {
                FeatureSwitch.SPLASH.show();
                app.sendMessageDelayed(R.id.msg_splash_ad_show_timeout, 5000L);
            } else if (!FeatureSwitch.SPLASH.load()) {
                finish();
            } else {
                app.sendMessageDelayed(R.id.msg_view_wait_time_out, 10000L);
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An ad that loaded while stopped is shown now; one that was already shown means the user
        // is back from it, so the splash closes.
        if (this.adLoaded && !this.adShown) {
            FeatureSwitch.SPLASH.show();
            app.sendMessageDelayed(R.id.msg_splash_ad_show_timeout, 5000L);
        }
        if (this.adShown) {
            finish();
        }
        this.paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping clears the AdGate showing flag.
        AdGate.setShowing(false);
        this.paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        AdGate.setShowing(false);
    }

    protected void parseIntent() {
    }

    /**
     * Back presses are swallowed, so only the timers or an ad outcome close the splash.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_splash_ad_show_timeout:
                // A late shown event cannot happen after this timeout, since a shown ad cancels
                // it; an ad that never appeared is closed and released.
                if (!this.adShown) {
                    finish();
                    FeatureSwitch.SPLASH.release();
                    return;
                }
                return;
            case R.id.msg_view_wait_time_out:
                finish();
                return;
            case R.id.poster_msg_ad_interstitial_loaded:
                if (FeatureSwitch.SPLASH.getKey().equals(msg.obj)) {
                    this.adLoaded = true;
                    // A load result while finishing or stopped only records adLoaded, leaving
                    // onStart to show it.
                    if (isFinishing() || this.paused) {
                        return;
                    }
                    // Cancelling the 10-second wait keeps it from closing the screen while the ad
                    // is being shown.
                    app.removeMessage(R.id.msg_view_wait_time_out);
                    FeatureSwitch.SPLASH.show();
                    app.sendMessageDelayed(R.id.msg_splash_ad_show_timeout, 5000L);
                    msg.arg1 = R.id.msg_mob_message_end;
                    return;
                }
                return;
            case R.id.poster_msg_ad_interstitial_show:
                if (FeatureSwitch.SPLASH.getKey().equals(msg.obj)) {
                    // Once shown, the 5-second timeout is cancelled and closing waits for the ad's
                    // own closed event.
                    app.removeMessage(R.id.msg_splash_ad_show_timeout);
                    this.adShown = true;
                    return;
                }
                return;
            case R.id.poster_msg_ad_interstitial_closed:
            case R.id.poster_msg_ad_interstitial_failed:
                if (FeatureSwitch.SPLASH.getKey().equals(msg.obj)) {
                    finish();
                }
                // A closed or failed splash ad that was never shown also releases the splash ad
                if (!this.adShown && FeatureSwitch.SPLASH.getKey().equals(msg.obj)) {
                    finish();
                    FeatureSwitch.SPLASH.release();
                }
                return;
            default:
                return;
        }
    }
}
