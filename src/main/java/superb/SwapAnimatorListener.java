package superb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

/**
 * Makes the swapped order the group's order and allows the next swap.
 */
class SwapAnimatorListener extends AnimatorListenerAdapter {

    private final CircularMenuView menu;
    private final ArrayList<DraggableFrame> items;

    SwapAnimatorListener(CircularMenuView menu, ArrayList<DraggableFrame> items) {
        this.menu = menu;
        this.items = items;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        menu.setCurrentItems(items);
        menu.canSwap = true;
    }
}
