/*
 * Plays a video from the launching intent in a VideoPlayerView and shows a detail ad below it.
 * Playback may first wait for a PLAY_VIDEO interstitial: videoPaused holds playback until
 * handleMessage sees that interstitial close. Play and pause follow onStart and onStop above
 * Android M, and onResumed and onPaused at or below it. A real orientation change rebuilds the
 * layout with a new player and re-adds the ad. The PLAY_DETAIL ad is loaded in onCreate and
 * released in onDestroy.
 */
package superb;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.fosteerr.superb.browser.R;

public class PlayerActivity extends BaseMessageActivity {
    private VideoPlayerView playerView;
    private Uri videoUri;

    private boolean videoPaused = false;
    private ViewGroup adContainer;
    private int lastOrientation = Configuration.ORIENTATION_PORTRAIT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Taking the current orientation here means the first onConfigurationChanged with the same
        // orientation rebuilds nothing.
        this.lastOrientation = this.getResources().getConfiguration().orientation;
        this.playerView = new VideoPlayerView(this);
        this.initViews();

        FeatureSwitch playVideoSwitch = FeatureSwitch.PLAY_VIDEO;
        if (playVideoSwitch.isLoaded()) {
            // An expired interstitial is dropped and playback goes ahead; a fresh one is shown and
            // playback waits.
            if (playVideoSwitch.getController().isExpired()) {
                playVideoSwitch.release();
                this.videoPaused = false;
            } else {
                // Playback waits until the interstitial is closed
                playVideoSwitch.show();
                this.videoPaused = true;
            }
        } else {
            this.videoPaused = false;
        }

        FeatureSwitch playDetailsSwitch = FeatureSwitch.PLAY_DETAIL;
        if (!playDetailsSwitch.isLoaded()) {
            playDetailsSwitch.load();
        }
    }

    private void initViews() {
        adContainer = findViewById(R.id.advert_container);
        playerView.setBackgroundColor(getResources().getColor(R.color.common_black));
        ViewBinder.replaceView(findViewById(R.id.player_view), playerView);
        this.parseIntent();
    }

    /**
     * videoUri is set only when the MIME type contains "video"; otherwise it keeps its previous
     * value, which can be null.
     */
    protected void parseIntent() {
        playerView.reset();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String type = intent.getType();
        if (type != null && type.contains("video")) {
            videoUri = intent.getData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later parseIntent, such as the one in recreateLayout, read this new
        // intent.
        setIntent(intent);
        // Exceptions after setIntent are caught and ignored, so a bad intent only skips playback.
        try {
            if (playerView == null) {
                return;
            }
            String type = intent.getType();
            if (type.contains("video")) {
                videoUri = intent.getData();
            }
            if (videoUri == null) {
                return;
            }
            // While the interstitial is up, the new URI is stored but played only when the ad
            // closes.
            if (videoPaused) {
                return;
            }
            Analytics.logEvent(app, "func", "play", "play_video");
            playerView.play(videoUri);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoPaused) {
            return;
        }
        // Above M, playback follows visibility so it keeps running while visible in multi-window;
        // at or below M, onResumed starts it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Analytics.logEvent(app, "func", "play", "play_video");
            playerView.play(videoUri);
        }
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        if (videoPaused) {
            return;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Analytics.logEvent(app, "func", "play", "play_video");
            playerView.play(videoUri);
        }
        // Each resume also asks the app to bring its main screen forward.
        app.sendMessage(R.id.msg_main_bring_to_front);
    }

    @Override
    protected void onPaused() {
        super.onPaused();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            playerView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            playerView.pause();
            // Clearing the flag means a return from the background plays normally, even if the
            // interstitial close was never received.
            videoPaused = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FeatureSwitch playDetailsSwitch = FeatureSwitch.PLAY_DETAIL;
        playDetailsSwitch.release();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.poster_msg_ad_interstitial_closed) {
            // Only the PLAY_VIDEO interstitial releases playback; arg1 is stamped before
            // super.handleMessage sees the message.
            if (FeatureSwitch.PLAY_VIDEO.getKey().equals(msg.obj)) {
                videoPaused = false;
                playerView.play(videoUri);
                msg.arg1 = R.id.msg_mob_message_end;
            }
        } else if (msg.what == R.id.poster_msg_ad_common_scene_loaded && FeatureSwitch.PLAY_DETAIL.getKey().equals(msg.obj)) {
            // A failure while placing the ad is logged as an analytics event rather than ending
            // the activity.
            try {
                View adView = FeatureSwitch.PLAY_DETAIL.getAdView();
                if (adView != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }

            } catch (Throwable e) {
                Analytics.logEvent(app, "func", "play", "video player error:" + e.getMessage());
            }
        }
        super.handleMessage(msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoUri == null) {
            return;
        }
        // The configuration can change without an orientation change, and those changes keep the
        // current layout and player.
        if (lastOrientation == newConfig.orientation) {
            return;
        }
        if (this.playerView != null) {
            this.playerView.pause();
        }
        lastOrientation = newConfig.orientation;
        recreateLayout();
    }

    private void recreateLayout() {
        setContentView(R.layout.activity_player);
        adContainer = findViewById(R.id.advert_container);
        if (this.playerView != null) {
            // A new player view replaces the old one because the freshly inflated layout has only
            // the placeholder to swap.
            this.playerView = new VideoPlayerView(this);
            this.playerView.setBackgroundColor(getResources().getColor(R.color.common_black));
        }
        ViewBinder.replaceView(findViewById(R.id.player_view), this.playerView);
        // parseIntent also resets the new player and re-reads the URI from the current intent
        // before play.
        this.parseIntent();
        if (this.playerView != null) {
            this.playerView.play(videoUri);
        }
        if (adContainer != null) {
            View adView = FeatureSwitch.PLAY_DETAIL.getAdView();
            if (adView != null) {
                adContainer.removeAllViews();
                // The ad view may still belong to the old layout, so it is passed through
                // ViewBinder.unbind before being added to the new container.
                ViewBinder.unbind(adView);
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }
    }

}
