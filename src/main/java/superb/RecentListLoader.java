/*
 * Presenter for the recent list, loaded like HomeListLoader through requestSaveGroups with the
 * init-download task mark. It merges kinds 5 and 6 from both the site repository and the download
 * store and sorts them with ItemComparator. It adds the recent section header and an empty-list
 * placeholder by the same rules as the home list.
 */
package superb;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentListLoader extends ListViewStatePresenter<MainActivity>
{
    public RecentListLoader(RecyclerView.Adapter host, ListViewStateSwitcherImpl switcher, ItemDiffCallback diffCallback)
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
        listItems.addAll(videoSiteRepository.getItems(5));
        listItems.addAll(videoSiteRepository.getItems(6));
        listItems.addAll(downloadItemStore.getItems(5));
        listItems.addAll(downloadItemStore.getItems(6));

        // Counts the kind-4 entries shown by the home list; the type-7 placeholder appears only
        // when kinds 4, 5 and 6 are all empty.
        int size = videoSiteRepository.countItems(4)
                + downloadItemStore.getItems(4).size();

        // The sort sets one order across the four merged sources; the cast below needs every entry
        // to be a HistoryItem.
        Collections.sort(listItems, comparator);
        SectionHeader recent = activity.getGameBoxes().getRecentSection();

        List<ListItem> items = new ArrayList<>();
        for (HistoryItem item : (List<HistoryItem>) listItems)
        {
            items.add(new ListItem(1, item));
        }
        // No header is added when recent is null. With no entries, the header is added alone, plus
        // the placeholder if size is 0. Otherwise it goes at index 1, so [A, B, C] becomes [A,
        // header, B, C].
        if (recent != null)
        {
            ListItem recentHeader = new ListItem(2, recent);
            if (items.isEmpty())
            {
                items.add(recentHeader);

                if (size == 0)
                {
                    items.add(new ListItem(7, new Object()));
                }
            }
            else
            {
                items.add(1, recentHeader);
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
