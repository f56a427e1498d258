/*
 * Presenter for the splash screen: it waits for the ad SDK, tries to show a splash interstitial,
 * and then opens the main screen with the launch intent's data uri. startSplash runs from onStart
 * when the ad module is already initialized, and otherwise from the SDK-init message. The
 * 10-second timeout and the interstitial loaded, failed and closed messages all lead to goToMain,
 * which cancels the timeout and finishes this activity. When the app is paused and in the
 * background, the activity just finishes instead.
 */
package superb;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.fosteerr.superb.browser.R;

public class SplashPresenter extends BaseHandler<LoadingFragment, MainActivity> {

    /**
     * Set by onPause and cleared by onResume; combined with app.isInBackground, it decides whether
     * to finish without opening the main screen.
     */
    private boolean paused;
    private boolean splashStarted;

    public SplashPresenter(BaseMessageActivity context) {
        super(context);
    }

    @Override
    public void onStart() {
        // If the SDK is not ready yet, startSplash waits for the init-finish message instead.
        if (app.getAdModule().isInitialized()) {
            startSplash();
        }

        LaunchState.setActive(false);
    }

    @Override
    public void onResume() {
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // SDK init finished: starts the splash, which returns at once if onStart already ran
            // it.
            case R.id.poster_msg_ad_sdk_init_finish:
                startSplash();
                msg.arg1 = R.id.msg_mob_message_end;
                break;
            case R.id.msg_view_wait_time_out:
                // 直接进入结束画面
                if (activity == null || app == null || app.getAdModule() == null) {
                    goToMain(false);
                } else {
                    // Paused and in the background: the activity finishes without opening the main
                    // screen.
                    if (paused && app.isInBackground()) {
                        activity.finish();
                    } else {
                        goToMain(false);
                    }
                }
                break;
            case R.id.poster_msg_ad_interstitial_loaded:
                if (activity == null || app == null || app.getAdModule() == null) break;
                // Only messages for the splash slot count; messages for other slots leave the
                // message untouched.
                if (FeatureSwitch.SPLASH.getKey().equals(msg.obj)) {
                    // Cancels the timeout so it cannot also open the main screen after the ad is
                    // shown.
                    app.removeMessage(R.id.msg_view_wait_time_out);
                    if (paused && app.isInBackground()) {
                        activity.finish();
                    } else {
                        // goToMain runs before show and passes true, so the main screen is told an
                        // interstitial is showing.
                        goToMain(true);
                        FeatureSwitch.SPLASH.show();
                    }
                    msg.arg1 = R.id.msg_mob_message_end;
                }
                break;
            case R.id.poster_msg_ad_interstitial_failed:
            case R.id.poster_msg_ad_interstitial_closed:
                if (FeatureSwitch.SPLASH.getKey().equals(msg.obj)) {
                    if (paused && app.isInBackground()) {
                        activity.finish();
                    } else {
                        goToMain(false);
                    }
                    msg.arg1 = R.id.msg_mob_message_end;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object data) {

    }

    private void startSplash() {
        // Runs at most once, whether triggered from onStart or from the SDK-init message.
        // splashStarted is set even after an exception.
        if (splashStarted) return;
        try {
            //开启开屏广告的加载
            if (FeatureSwitch.SPLASH.isLoaded()) {
                goToMain(true);
                FeatureSwitch.SPLASH.show();
            } else {
                // 超时后进入主界面
                app.sendMessageDelayed(R.id.msg_view_wait_time_out, 10 * 1000L);
                // When load returns false, the app goes straight to the main screen, and goToMain
                // removes the pending timeout.
                if (!FeatureSwitch.SPLASH.load()) goToMain(false);
            }
        } catch (Exception e) {
            goToMain(false);
        }
        splashStarted = true;
    }

    private void goToMain(boolean adIsShowing) {
        // 代表已经停止
        if (activity == null) return;
        Uri uri = null;
        try {
            // The launch uri is copied into the main-screen intent so the link that opened the app
            // is kept; if reading it fails, the error is printed and the uri stays null.
            uri = activity.getIntent().getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        app.removeMessage(R.id.msg_view_wait_time_out);
        Intent intent = new Intent(activity, ActivityClassRegistry.getMainScreenClass());
        intent.putExtra("With_Interstitial", adIsShowing);
        if (uri != null) {
            intent.setData(uri);
        }
        activity.startActivity(intent);
        activity.finish();
    }

}
