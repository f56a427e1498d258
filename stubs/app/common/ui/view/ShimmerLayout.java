// Stands in for the shimmer container view (a shimmer-layout library): a plain FrameLayout that keeps
// its mask offset and draws no shimmer.
package app.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShimmerLayout extends FrameLayout {
    private int maskOffsetX;

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setMaskOffsetX(ShimmerLayout layout, int offset) {
        layout.maskOffsetX = offset;
    }

    public static int getMaskOffsetX(ShimmerLayout layout) {
        return layout.maskOffsetX;
    }

    public void startShimmerAnimation() {
    }

    public void stopShimmerAnimation() {
    }
}
