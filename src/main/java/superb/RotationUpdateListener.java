/*
 * Passes each value of a float animator to the circular menu as its angle, so the menu turns frame
 * by frame.
 */
package superb;

import android.animation.ValueAnimator;

/**
 * Moves the menu to each animated angle.
 */
class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CircularMenuView menu;

    RotationUpdateListener(CircularMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs an animator built with float values.
        menu.setAngle((Float) animation.getAnimatedValue());
    }
}
