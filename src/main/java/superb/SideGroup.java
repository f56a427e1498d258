/*
 * A ViewGroup that remembers a side, LEFT by default, and requests a new layout when the side
 * changes.
 */
package superb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class SideGroup extends ViewGroup {
    private Side side = Side.LEFT;

    public SideGroup(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setSide(Side side) {
        this.side = side;
        requestLayout();
    }

    public Side getSide() {
        return this.side;
    }

    /**
     * These checks test for LEFT and RIGHT exactly, so NULL and ALL make both of them false.
     */
    public boolean isLeft() {
        return side == Side.LEFT;
    }

    public boolean isRight() {
        return side == Side.RIGHT;
    }
}
