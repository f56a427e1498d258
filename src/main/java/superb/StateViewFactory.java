/*
 * Builds the loading, error and empty views that ListViewStateSwitcherImpl swaps in.
 */
package superb;

import android.view.View;

public interface StateViewFactory {
    View createLoadingView();

    View createErrorView();

    View createEmptyView();
}
