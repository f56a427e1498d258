/*
 * Presenter for the home list, loaded through requestSaveGroups with the init-download task mark.
 * It merges kind-4 entries from the site repository and the download store and sorts them with
 * ItemComparator. The home section header and an empty-list placeholder are then placed by the
 * rules below. RecentListLoader follows the same pattern for kinds 5 and 6.
 */
package superb;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeListLoader extends ListViewStatePresenter<MainActivity>
{
    public HomeListLoader(RecyclerView.Adapter host, ListViewStateSwitcherImpl switcher, ItemDiffCallback diffCallback)
    {
        super(host, switcher, diffCallback);
        setDataSource(activity.getTaskMarkRegistry().getInitDownloadTaskMark());
    }

    @Override
    protected void fetchData(EventListener listener, BaseTaskMark extra)
    {
        activity.getVideoTaskDispatcher().requestSaveGroups(listener, extra);
    }

    @Override
    protected List<ListItem> buildItems()
    {
        List listItems = new ArrayList<>();
        SiteRepository videoSiteRepository = activity.getSiteRepository();
        DownloadItemStore downloadItemStore = activity.getDownloadItemStore();
        ItemComparator comparator = new ItemComparator();
        listItems.addAll(videoSiteRepository.getItems(4));
        listItems.addAll(downloadItemStore.getItems(4));

        // Counts the kind 5 and 6 entries that this list does not show; it only decides whether
        // the type-7 placeholder is added, so the placeholder appears when all three kinds are
        // empty.
        int size = videoSiteRepository.countItems(5)
                + videoSiteRepository.countItems(6)
                + downloadItemStore.getItems(5).size()
                + downloadItemStore.getItems(6).size();

        // The raw List lets both stores' results share one list; the cast in the loop below
        // assumes every entry is a HistoryItem and throws ClassCastException on anything else.
        Collections.sort(listItems, comparator);
        SectionHeader homeSection = activity.getGameBoxes().getHomeSection();

        List<ListItem> items = new ArrayList<>();
        for (HistoryItem item : (List<HistoryItem>) listItems)
        {
            items.add(new ListItem(1, item));
        }
        if (homeSection != null)
        {
            ListItem homeHeader = new ListItem(2, homeSection);
            // With no entries the header stands alone, followed by the placeholder only if size is
            // also 0.
            if (items.isEmpty())
            {
                items.add(homeHeader);

                if (size == 0)
                {
                    items.add(new ListItem(7, new Object()));
                }
            }
            else
            {
                // With entries the header goes second: [A, B] becomes [A, header, B].
                items.add(1, homeHeader);
            }
        }
        else
        {
            if (items.isEmpty() && size == 0)
            {
                items.add(new ListItem(7, new Object()));
            }
        }

        return items;
    }
}
