package superb;

import android.view.View;

/**
 * The add tile switches the group on screen in and out of edit mode: a tile whose badge shows can
 * be dragged to another slot, and its badge removes it.
 */
class AddItemClickRunnable implements Runnable {

    private final CircularMenuView menu;

    AddItemClickRunnable(CircularMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        for (DraggableFrame item : menu.getCurrentItems()) {
            if (item instanceof ActionItemView) {
                View badge = ((ActionItemView) item).getBadge();
                badge.setVisibility(badge.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }
}
