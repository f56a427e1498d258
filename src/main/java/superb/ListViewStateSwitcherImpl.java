/*
 * Swaps one slot in the layout among the RecyclerView and lazily made loading, error and empty
 * views. currentView tracks what now fills the slot; it starts as the RecyclerView. Each state
 * view is made once by the factory and reused.
 */
package superb;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

public class ListViewStateSwitcherImpl implements ViewStateSwitcher {

    private View errorView;
    private View emptyView;
    private View loadingView;

    private View currentView;
    private RecyclerView recyclerView;
    private StateViewFactory factory;
    ListViewStatePresenter<?> presenter;

    public ListViewStateSwitcherImpl(StateViewFactory factory, RecyclerView recyclerView) {
        this.factory = factory;
        this.recyclerView = recyclerView;
        this.currentView = recyclerView;
    }


    @Override
    public void showLoading() {
        if (loadingView == null) {
            loadingView = factory.createLoadingView();
        }
        // currentView moves only when ViewBinder reports the swap happened, so a failed swap keeps
        // the next call replacing the view still on screen.
        if (ViewBinder.replaceView(currentView, loadingView)) {
            currentView = loadingView;
        }
    }

    @Override
    public void showContent() {
        if (ViewBinder.replaceView(currentView, recyclerView)) {
            currentView = recyclerView;
        }
    }

    @Override
    public void showError() {
        if (errorView == null) {
            errorView = factory.createErrorView();
            // The retry listener is attached once, when the error view is first made, so later
            // showError calls do not stack listeners.
            errorView.findViewById(R.id.retry).setOnClickListener(v -> onRetryClick(v));
        }
        if (ViewBinder.replaceView(currentView, errorView)) {
            currentView = errorView;
        }
    }

    private void onRetryClick(View v) {
        retry();
    }

    @Override
    public void showEmpty() {
        if (emptyView == null) {
            emptyView = factory.createEmptyView();
        }
        if (ViewBinder.replaceView(currentView, emptyView)) {
            currentView = emptyView;
        }
    }

    public void retry() {
        // Requires presenter, which ListViewStatePresenter's constructor sets; without one, retry
        // throws a NullPointerException.
        presenter.load();
    }
}
