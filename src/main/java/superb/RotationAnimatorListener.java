package superb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * At the end of a turn, brings the angle back into [0, 1080): 12 quarter turns repeat both the
 * 3 groups and the 4 quadrants, so the group on screen stays the same. Then lays the groups out
 * around the new angle.
 */
class RotationAnimatorListener extends AnimatorListenerAdapter {

    private final CircularMenuView menu;

    RotationAnimatorListener(CircularMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.rotation = ((menu.rotation % 1080) + 1080) % 1080;
        menu.requestLayout();
    }
}
