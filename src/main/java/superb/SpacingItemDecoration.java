/*
 * Gives every home grid tile an equal inset on all sides.
 */
package superb;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gap around the home grid's tiles.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = ScreenUtils.dp2px(view.getContext(), 4);
        // With 4 dp per side, neighbouring tiles end up 8 dp apart and edge tiles 4 dp from the
        // list edge.
        outRect.set(gap, gap, gap, gap);
    }
}
