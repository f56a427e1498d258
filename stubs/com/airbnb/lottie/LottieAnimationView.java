// Stands in for the Lottie animation view (com.airbnb:lottie). It renders nothing: playing runs a
// plain animator that reports start and end to the added listeners.
package com.airbnb.lottie;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import superb.LottieComposition;
import superb.ResultListener;

public class LottieAnimationView extends ImageView {
    private static final ResultListener<Throwable> DEFAULT_FAILURE = error -> { };
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No fallback image is set. */
    public static int getFallbackResource(LottieAnimationView view) {
        return 0;
    }

    /** No failure listener is set. */
    public static ResultListener<Throwable> getFailureListener(LottieAnimationView view) {
        return null;
    }

    public static ResultListener<Throwable> getDefaultFailureListener() {
        return DEFAULT_FAILURE;
    }

    /**
     * Ignored in this stub, so nothing is ever drawn, unlike Lottie, which renders the given
     * composition.
     */
    public void setComposition(LottieComposition composition) {
    }

    public void setAnimation(String assetName) {
    }

    public void setImageAssetsFolder(String folder) {
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    /**
     * Runs a bare 0-to-1 animator with its default 300 ms duration, not the composition's length.
     */
    public void playAnimation() {
        animator.start();
    }

    public void d(int frame) {
    }

    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public static class SavedState extends View.BaseSavedState {
        public SavedState(Parcel in, Object unused) {
            super(in);
        }
    }
}
