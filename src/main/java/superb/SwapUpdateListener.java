/*
 * On each animator frame, moves one tile part of the way to a target slot by laying it out again
 * around an interpolated centre.
 */
package superb;

import android.animation.ValueAnimator;

import java.util.ArrayList;

/**
 * Slides the displaced tile, items.get(index), from its laid-out centre to the target slot.
 */
class SwapUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final CircularMenuView menu;
    private final ItemPosition target;
    private final ArrayList<DraggableFrame> items;
    private final int index;

    SwapUpdateListener(CircularMenuView menu, ItemPosition target, ArrayList<DraggableFrame> items, int index) {
        this.menu = menu;
        this.target = target;
        this.items = items;
        this.index = index;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        DraggableFrame item = items.get(index);
        float half = menu.getItemHalfSize();
        // Linear step from the item's centre toward the target: centre x 100, target x 300 and
        // fraction 0.5 give x 200.
        float x = (float) (item.getCenterX() + (target.x - item.getCenterX()) * fraction);
        float y = (float) (item.getCenterY() + (target.y - item.getCenterY()) * fraction);
        // The new bounds are a square, twice the menu's half size across, around that point.
        item.layout((int) (x - half), (int) (y - half), (int) (x + half), (int) (y + half));
    }
}
