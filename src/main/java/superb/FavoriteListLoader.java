/*
 * Presenter for the favorites list. Its data source is the site-list task mark, fetchData asks the
 * video task dispatcher for site groups, and buildItems wraps each favorite from the player store
 * as a type-3 item.
 */
package superb;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListLoader extends ListViewStatePresenter<MainActivity>
{
    public FavoriteListLoader(RecyclerView.Adapter host, ListViewStateSwitcherImpl switcher, ItemDiffCallback diffCallback)
    {
        super(host, switcher, diffCallback);
        setDataSource(activity.getTaskMarkRegistry().getSiteListTaskMark());
    }

    @Override
    protected void fetchData(EventListener listener, BaseTaskMark uncastedExtra)
    {
        SiteListTaskMark extra = (SiteListTaskMark) uncastedExtra;
        activity.getVideoTaskDispatcher().requestSiteGroups(listener, extra);
    }

    @Override
    protected List<ListItem> buildItems()
    {
        List<ListItem> items = new ArrayList<>();
        for (SiteItem favoriteItem : ((MainActivity) MainActivity.getInstance()).getPlayerStore().getFavorites())
        {
            items.add(new ListItem(3, favoriteItem));
        }
        return items;
    }

    @Override
    public void load()
    {
        // While the activity is not measured, the call is dropped rather than queued, so another
        // load call is needed once isMeasured turns true.
        if (activity.isMeasured())
        {
            super.load();
        }
    }
}
