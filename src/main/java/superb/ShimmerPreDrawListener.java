/*
 * Starts a ShimmerLayout's shimmer just before its next draw.
 */
package superb;

import android.view.ViewTreeObserver;

import app.common.ui.view.ShimmerLayout;

public class ShimmerPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ShimmerLayout shimmerLayout;

    public ShimmerPreDrawListener(ShimmerLayout shimmerLayout) {
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes this run once; returning true lets the pending draw go
        // ahead.
        shimmerLayout.getViewTreeObserver()
                .removeOnPreDrawListener(this);
        shimmerLayout.startShimmerAnimation();
        return true;
    }
}
