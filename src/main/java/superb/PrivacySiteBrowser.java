/*
 * Shows the privacy sites as a four-column grid inside a frame. A list-state presenter drives it:
 * it asks the video task dispatcher for the site groups, then builds grid items from the store's
 * web sites. Incoming messages either start that load or are passed on to the presenter.
 */
package superb;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The 18+ row's site area: a grid of the "sex" group sites, loaded on the first
 * msg_browser_load and refreshed on msg_browser_compare / msg_browser_flush.
 */
public class PrivacySiteBrowser extends FrameLayout {
    private final ListViewStatePresenter<MainActivity> loader;

    public PrivacySiteBrowser(Context context) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        ItemDiffCallback items = new ItemDiffCallback();
        Map<Integer, SiteAdapterBase> adapters = new HashMap<>();
        // View type 3 is the only type registered here, and buildItems tags every site with 3, so
        // each one is drawn by the video site adapter.
        adapters.put(3, new VideoSiteAdapter());
        MultiTypeAdapter adapter = new MultiTypeAdapter(adapters, items);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        // Nested scrolling is off so that the grid, whose height wraps its content, scrolls with
        // the page that holds it instead of on its own.
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
        addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The state switcher swaps between the empty-state views and the list, and it shares the
        // item holder with the adapter.
        loader = new ListViewStatePresenter<MainActivity>(adapter, new ListViewStateSwitcherImpl(new EmptyStateViews(context), list), items) {
            @Override
            protected void fetchData(EventListener listener, BaseTaskMark mark) {
                activity.getVideoTaskDispatcher().requestSiteGroups(listener, mark);
            }

            @Override
            protected List<ListItem> buildItems() {
                List<ListItem> result = new ArrayList<>();
                // The items come from the stored privacy (web sites) rows, which the fetch above
                // fills in through the site-group request.
                for (SiteItem site : activity.getPlayerStore().getWebSites()) {
                    result.add(new ListItem(3, site));
                }
                return result;
            }
        };
        // The main activity's site-list mark serves as the presenter's data source, so loads and
        // later refreshes are tied to that task.
        loader.setDataSource(((MainActivity) MainActivity.getInstance()).getTaskMarkRegistry().getSiteListTaskMark());
    }

    /**
     * msg_browser_load loads the sites (fetching them if needed); other codes rebuild the grid
     * once they are there.
     */
    public void onMessage(int what) {
        if (what == R.id.msg_browser_load) {
            loader.load();
        } else {
            loader.onMessage(what);
        }
    }
}
