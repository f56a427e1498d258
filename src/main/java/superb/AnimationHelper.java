package superb;

import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Plays a Lottie animation from the app's assets ("name.json").
 */
public class AnimationHelper {
    public static void play(LottieAnimationView view, String name, boolean loop) {
        view.setAnimation(name + ".json");
        view.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        view.playAnimation();
    }
}
