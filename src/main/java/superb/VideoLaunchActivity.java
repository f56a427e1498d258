/*
 * Launch screen for the video download and playback flows, built from a VideoDownloadScreenHandler
 * presenter and a VideoDownloadPresenter view. Intent extras set the source (from), an optional
 * play_video action and the public static showStyle. Each new intent also updates showStyle and
 * notifies the presenter's listener. On destroy, a launch whose from was not 1 brings the main
 * screen back if the app is in the background or EnterActivity is not running. Download ads loaded
 * at least two seconds earlier are also released.
 */
package superb;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.fosteerr.superb.browser.R;

public class VideoLaunchActivity extends BaseMvpActivity implements WebEventListener {

    /**
     * Defaults to 1 and is overwritten from the show_style extra, falling back to 1 when that
     * extra is absent.
     */
    public static int showStyle = 1;

    /**
     * Becomes false when the last handled intent had a from extra other than 1; intents without
     * extras leave it unchanged.
     */
    private boolean directLaunch = true;

    @Override
    protected BaseHandler createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView createViewPresenter() {
        return newViewPresenter();
    }

    protected VideoDownloadScreenHandler newPresenter() {
        return new VideoDownloadScreenHandler(this);
    }

    protected VideoDownloadPresenter newViewPresenter() {
        return new VideoDownloadPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // Each resume posts a bring-to-front message through the app.
        app.sendMessage(R.id.msg_main_bring_to_front);
    }

    @Override
    protected void readShowStyle() {
        super.readShowStyle();
        Intent intent = getIntent();
        // Reads the launching intent; later intents set showStyle in onNewIntent instead.
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if(null == bundle){
            return;
        }
        showStyle = bundle.getInt("show_style", 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null == intent) {
            return;
        }
        // handleIntent runs before showStyle is read, and the listener is notified only when the
        // intent has extras.
        handleIntent(intent);

        Bundle bundle = intent.getExtras();
        if(null == bundle){
            return;
        }
        showStyle = bundle.getInt("show_style", 1);
        ((VideoDownloadScreenHandler)presenter).notifyListener();
    }

    @Override
    protected void onDestroy() {
        // Example: from=2 sets directLaunch false. If the app is then in the background or no
        // EnterActivity is alive, the main screen starts with CLEAR_TOP, and BACK_HOME is shown if
        // it is loaded.
        if (!directLaunch && (app.isInBackground() || !EnterActivity.running)) {
            Intent intent = new Intent(this, ActivityClassRegistry.getMainScreenClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            FeatureSwitch backHome = FeatureSwitch.BACK_HOME;
            if (backHome.isLoaded()) {
                backHome.show();
            }
        }

        // An ad loaded 2000 ms or more ago is released; one loaded 1500 ms ago is kept.
        if (FeatureSwitch.DOWNLOADED.isLoaded()
                && FeatureSwitch.DOWNLOADED.getController().isAvailable()
                && System.currentTimeMillis() - FeatureSwitch.DOWNLOADED.getController().getLoadTime() >= 2000L) {
            FeatureSwitch.DOWNLOADED.release();
        }

        if (FeatureSwitch.DOWNLOADING.isLoaded()
                && FeatureSwitch.DOWNLOADING.getController().isAvailable()
                && System.currentTimeMillis() - FeatureSwitch.DOWNLOADING.getController().getLoadTime() >= 2000L) {
            FeatureSwitch.DOWNLOADING.release();
        }

        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // from defaults to 1. A value of 2 logs a notification-source event and loads BACK_HOME,
        // which onDestroy may later show.
        int from = bundle.getInt("from", 1);
        if (from == 2) {
            Analytics.logEvent(app, "func", "show", "from_notification");

            FeatureSwitch backHome = FeatureSwitch.BACK_HOME;
            if (!backHome.isLoaded()) {
                backHome.load();
            }
        }
        directLaunch = from == 1;

        String action = bundle.getString("action", "");
        if (ResourceStrings.isEmpty(action)) {
            return;
        }

        // For play_video, a non-empty path opens the player and a positive video_id opens that
        // video; one intent can trigger both.
        if (action.equals("play_video")) {
            String path = bundle.getString("path", "");
            if (!ResourceStrings.isEmpty(path)) {
                IntentLauncher.openVideoPlayer(this, path);
            }

            long id = bundle.getLong("video_id", -1);
            if (id > 0) {
                DialogHelper.openVideo(id);
            }
        }
        // After removal, a later handleIntent on this same intent object returns before the
        // playback steps.
        intent.removeExtra("action");
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.msg_action_video_download_file_attributes_error:
                // The invalid-address message shows a short toast.
                ToastUtils.showShort(app, ResourceStrings.getString(this, R.string.invalid_address_option));
                break;
        }
    }
}
