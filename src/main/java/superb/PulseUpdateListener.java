/*
 * Applies the pulse animator's current float value to both scale axes of one tile, so a value of 1
 * draws it at its normal size.
 */
package superb;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Scales the tapped tile with the pulse.
 */
class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View view;

    PulseUpdateListener(CircularMenuView menu, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (Float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
