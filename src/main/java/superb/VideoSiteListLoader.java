/*
 * Presenter for the video site list, loading site groups through the dispatcher with the site-list
 * task mark. buildItems reads MainActivity.getInstance() and the game boxes' section headers. Item
 * types are 2 for section headers, 3 for sites, 4 for the more footer, 5 for the empty footer, 6
 * for the others section and 8 for the adult section.
 */
package superb;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the video site list; its layout depends on isMeasured, with the top section shown in
 * both modes.
 */
public class VideoSiteListLoader extends ListViewStatePresenter<MainActivity>
{
    private String videoPresentKey = "video_present";
    /**
     * Created once per loader, so every rebuild reuses the same footer instances.
     */
    private final MoreFooterInfo moreFooter;
    private final EmptyFooter emptyItem;

    public VideoSiteListLoader(RecyclerView.Adapter host, ListViewStateSwitcherImpl switcher, ItemDiffCallback diffCallback)
    {
        super(host, switcher, diffCallback);
        setDataSource(activity.getTaskMarkRegistry().getSiteListTaskMark());
        moreFooter = new MoreFooterInfo();
        emptyItem = new EmptyFooter();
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
        // Shadows the inherited activity field with the current MainActivity instance.
        MainActivity activity = (MainActivity) MainActivity.getInstance();
        // Measured, with three sites and every section present, the list is [3, 3, 3, 4, 5, 2 for
        // top, 6, 8], so the top header follows the footers. Unmeasured, it holds the present
        // header and then the top header, each only if non-null, and no sites.
        if (activity.isMeasured())
        {
            for (SiteItem videoSite : activity.getPlayerStore().getVideoSites())
            {
                items.add(new ListItem(3, videoSite));
            }
            items.add(new ListItem(4, moreFooter));
            items.add(new ListItem(5, emptyItem));
        }
        else
        {
            SectionHeader presentSite = activity.getGameBoxes().getPresentSection();
            if (presentSite != null)
            {
                items.add(new ListItem(2, presentSite));
            }
        }
        SectionHeader videoTop = activity.getGameBoxes().getTopSection();
        if (videoTop != null)
        {
            items.add(new ListItem(2, videoTop));
        }
        if (activity.isMeasured())
        {
            SectionHeader others = activity.getGameBoxes().getOthersSection();
            if (others != null)
            {
                items.add(new ListItem(6, others));
            }
            SectionHeader adultSite = activity.getGameBoxes().getAdultSection();
            if (adultSite != null)
            {
                items.add(new ListItem(8, adultSite));
            }
        }
        return items;
    }
}
