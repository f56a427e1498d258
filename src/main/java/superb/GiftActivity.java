/*
 * Shows a wobbling gift image while a trigger interstitial loads, then either shows the ad and
 * closes, or swaps to a "no ad" image the user can tap away. onCreate arms an 8-second timeout
 * message on the app and starts the animation and ad load. handleMessage settles the outcome from
 * whichever of the loaded, failed or timeout messages arrives first. Both outcomes stop the
 * animation before changing the screen.
 */
package superb;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.fosteerr.superb.browser.R;

public class GiftActivity extends BaseMessageActivity {
    private AnimatorSet rotationAnimator;
    private ImageView closeImage;
    private ImageView adImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        // The timeout is armed before the ad load starts in initViews, so a load that never
        // reports back still ends in the no-ad screen after 8000 ms.
        app.sendMessageDelayed(R.id.poster_msg_ad_trigger_time_out, 8000L);
        initViews();
    }

    private void initViews() {
        closeImage = findViewById(R.id.mCloseImageView);
        adImage = findViewById(R.id.mAdAnimationImageView);
        startRotation();
        FeatureSwitch.TRIGGER.load();
        DeviceUtils.setStatusBarColor(this, Color.TRANSPARENT);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Load results are matched on the TRIGGER key in msg.obj, so results for other ad slots
        // are ignored; the timeout message carries no key check.
        if (msg.what == R.id.poster_msg_ad_interstitial_loaded && FeatureSwitch.TRIGGER.getKey().equals(msg.obj)) {
            FeatureSwitch.TRIGGER.show();
            this.closeGift();
        } else if (msg.what == R.id.poster_msg_ad_interstitial_failed && FeatureSwitch.TRIGGER.getKey().equals(msg.obj)) {
            this.showNoAd();
        } else if (msg.what == R.id.poster_msg_ad_trigger_time_out) {
            this.showNoAd();
        }
    }

    private void closeGift() {
        adImage.clearAnimation();
        rotationAnimator.cancel();
        finish();
    }

    /**
     * The close button and tap handlers are attached only here, so before a result or timeout the
     * user cannot leave through them.
     */
    private void showNoAd() {
        adImage.clearAnimation();
        rotationAnimator.cancel();
        adImage.setBackgroundResource(R.drawable.b1_bg_trigger_no_ad);
        closeImage.setVisibility(View.VISIBLE);
        adImage.setOnClickListener(v -> onAdImageClick(v));
        closeImage.setOnClickListener(v -> onCloseClick(v));
    }

    private void onAdImageClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void startRotation() {
        adImage.setVisibility(View.VISIBLE);
        rotationAnimator = new AnimatorSet();
        // Eight keyframes give seven segments that swing 10, 6 and then 3 degrees each way and
        // settle back at 0.
        Animator rotation = ObjectAnimator.ofFloat(adImage, "rotation", 0.0F, 10.0F, -10.0F, 6.0F, -6.0F, 3.0F, -3.0F, 0.0F);
        rotationAnimator.playTogether(rotation);
        // An ObjectAnimator is a ValueAnimator, so this sets the single rotation child to repeat
        // forever from the start; the set alone does not repeat it.
        for (Animator e : rotationAnimator.getChildAnimations()) {
            if (e instanceof ValueAnimator) {
                ((ValueAnimator) e).setRepeatCount(ValueAnimator.INFINITE);
                ((ValueAnimator) e).setRepeatMode(ValueAnimator.RESTART);
            }
        }
        // Each 1200 ms cycle spreads over seven segments of about 171 ms, and the set duration
        // overrides the child's own.
        rotationAnimator.setDuration(1200L);
        rotationAnimator.start();
    }
}
