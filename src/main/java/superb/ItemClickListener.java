package superb;

import android.view.View;

/**
 * Taps on the tiles of CircularMenuView.
 */
public interface ItemClickListener {
    void onViewClicked(View view);

    /**
     * A dragged tile was dropped.
     */
    void onViewReleased(View view);

    /**
     * The badge corner of a tile in edit mode was tapped.
     */
    void onBadgeClick(DraggableFrame item);
}
