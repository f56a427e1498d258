/*
 * Drives a ShimmerLayout's mask x offset from a ValueAnimator, shifting each animated value by
 * startOffset.
 */
package superb;

import android.animation.ValueAnimator;

import app.common.ui.view.ShimmerLayout;

public class ShimmerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final ShimmerLayout shimmerLayout;
    final int startOffset;
    final int endOffset;

    public ShimmerAnimatorListener(ShimmerLayout shimmerLayout, int startOffset, int endOffset) {
        this.shimmerLayout = shimmerLayout;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is cast to int, so the animator must produce Integer values. Example:
        // startOffset -200 and value 50 give -150; with endOffset 100 the sum is -50, so there is
        // no redraw yet.
        ShimmerLayout.setMaskOffsetX(shimmerLayout, startOffset + (int) animation.getAnimatedValue());

        // Redraw only once the offset plus endOffset is no longer negative
        if (ShimmerLayout.getMaskOffsetX(shimmerLayout) + endOffset >= 0) {
            shimmerLayout.invalidate();
        }
    }
}
