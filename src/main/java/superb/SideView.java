/*
 * Base view holding a side, LEFT by default, that subclasses read to choose which corner to draw
 * on or handle.
 */
package superb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SideView extends View {
    /**
     * The field is public, so direct writes skip the redraw that setSide triggers.
     */
    public Side side = Side.LEFT;

    public SideView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    public void setSide(Side side) {
        this.side = side;
        invalidate();
    }

    public boolean isLeft() {
        return side == Side.LEFT;
    }

    public boolean isRight() {
        return side == Side.RIGHT;
    }
}
