/*
 * Removes the flying ImageView from the activity's decor view once its animation ends; the start
 * and repeat callbacks do nothing.
 */
package superb;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

final class FlyAnimationListener implements Animation.AnimationListener {

    final ImageView flyImage;
    final Activity hostActivity;

    FlyAnimationListener(ImageView image, Activity activity) {
        this.flyImage = image;
        this.hostActivity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Acts only when the image's tag is still the animation that just ended, which FlyAnimator
        // sets right after starting it.
        if (flyImage != null && flyImage.getTag() == animation) {
            ViewGroup decor = (ViewGroup)hostActivity.getWindow().getDecorView();
            // Posting defers the removal until after this callback returns.
            decor.post(() -> removeFlyView(decor, flyImage));
        }
    }

    private static void removeFlyView(ViewGroup rootView, ImageView fly) {
        rootView.removeView(fly);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
