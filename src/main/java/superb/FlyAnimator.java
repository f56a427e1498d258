/*
 * Plays a fly-to-target effect. A bitmap copy of the source view is added as an ImageView on the
 * window's decor view. The copy then moves from the source's window position to the target's while
 * shrinking, over one second. FlyAnimationListener removes the copy when the set ends and finds it
 * through the view's tag.
 */
package superb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FlyAnimator {

    /**
     * 运行飞入动画
     */
    public static void flyToTarget(Activity activity, View fromView, View toView) {
        final ImageView flyView = new ImageView(activity);
        flyView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The copy takes the source's current width and height, so the source must already be laid
        // out.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(fromView.getWidth(), fromView.getHeight());
        flyView.setImageBitmap(captureBitmap(fromView));
        ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
        decorView.addView(flyView, layoutParams);

        int[] loc = new int[2];
        toView.getLocationInWindow(loc);

        int[] startLoc = new int[2];
        fromView.getLocationInWindow(startLoc);

        // The copy sits at the decor's origin, so translating by window coordinates carries it
        // from the source's position to the target's top-left.
        Animation translateAnimation = new TranslateAnimation(startLoc[0], loc[0], startLoc[1], loc[1]);
        translateAnimation.setDuration(1000L);

        // Scales from 2x down to 0.1x around the copy's centre.
        Animation scaleAnimation = new ScaleAnimation(2f, 0.1f, 2f, 0.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000L);

        // Passing true makes both child animations share the set's accelerate-decelerate
        // interpolator.
        AnimationSet flySet = new AnimationSet(true);
        flySet.setInterpolator(new AccelerateDecelerateInterpolator());
        flySet.addAnimation(scaleAnimation);
        flySet.addAnimation(translateAnimation);
        flySet.setAnimationListener(new FlyAnimationListener(flyView, activity));
        flyView.startAnimation(flySet);
        flyView.setTag(flySet);
    }

    private static Bitmap captureBitmap(View fromView) {
        fromView.setDrawingCacheEnabled(true);
        fromView.buildDrawingCache(true);
        // The cache bitmap is copied so the result still exists after the cache is disabled. A
        // null cache returns null, and the flying copy then shows no image.
        Bitmap bitmap = fromView.getDrawingCache();
        Bitmap result = null;
        if (bitmap != null) {
            result = Bitmap.createBitmap(bitmap);
            fromView.setDrawingCacheEnabled(false);
        }
        return result;
    }

}
