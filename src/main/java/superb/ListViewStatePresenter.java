/*
 * Drives a list screen through loading, content, empty and error states for one data task. load
 * shows loading and either asks the subclass to fetch or goes straight to onMessage. onResult
 * routes the task's finish back into onMessage or the error view. onMessage rebuilds items into
 * the shared ItemDiffCallback and dispatches the diff to the adapter.
 */
package superb;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

import java.util.List;

public abstract class ListViewStatePresenter<A extends AppContext2> implements EventListener {
    protected A activity = (A) AppContext2.getInstance();
    private ViewStateSwitcher viewSwitcher;
    private RecyclerView.Adapter adapter;
    private ItemDiffCallback dataHolder;
    private BaseTaskMark dataSource;

    public ListViewStatePresenter(RecyclerView.Adapter adapter, ViewStateSwitcher viewStateSwitcher, ItemDiffCallback diffCallback) {
        this.adapter = adapter;
        this.viewSwitcher = viewStateSwitcher;
        ((ListViewStateSwitcherImpl) viewStateSwitcher).presenter = this;
        this.dataHolder = diffCallback;
    }

    /**
     * Must be set before load, onMessage or onResult, as they all read the task's state.
     */
    public void setDataSource(BaseTaskMark mission) {
        this.dataSource = mission;
    }

    public void load() {
        viewSwitcher.showLoading();

        // A task already in state 0 needs no fetch, so its items are shown at once.
        if (dataSource.getState() != 0) {
            fetchData(this, dataSource);
        } else {
            this.onMessage(R.id.msg_browser_compare);
        }
    }

    private void updateData() {
        this.dataHolder.setItems(this.buildItems());
    }

    protected abstract void fetchData(EventListener eventListener, BaseTaskMark mission);

    protected abstract List<ListItem> buildItems();

    public void onMessage(int what) {
        // Items are built only when the task is in state 0; any other state leaves the current
        // view as it is.
        if (this.dataSource.getState() != 0) {
            return;
        }
        updateData();
        if (dataHolder.getItemCount() == 0) {
            viewSwitcher.showEmpty();
        } else {
            viewSwitcher.showContent();
            // Only the flush and compare messages push a diff to the adapter; other message ids
            // update the data and the state view without notifying the adapter.
            if (what == R.id.msg_browser_flush || what == R.id.msg_browser_compare) {
                DiffUtil.calculateDiff(dataHolder, true).dispatchUpdatesTo(adapter);
            }
        }

    }

    @Override
    public void onResult(BaseTaskMark mission, TaskResult result, Object item) {
        // Results for any other task are ignored; state 2 shows the error view, and other states
        // change nothing.
        if (mission.equals(dataSource)) {
            if (mission.getState() == 0) {
                onMessage(R.id.msg_browser_compare);
            } else if (mission.getState() == 2) {
                viewSwitcher.showError();
            }

        }
    }
}
