/*
 * Passes the SiteItem from a finished remove-favorite task to the player store's removeSite, under
 * the shared InitFavorSiteTaskMark.
 */
package superb;

public class RemoveFavorSiteTask extends BaseTask {

    public RemoveFavorSiteTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        MainActivity host = (MainActivity) appContext;
        InitFavorSiteTaskMark siteTaskMark = host.getTaskMarkRegistry().getInitFavorSiteTaskMark();
        SiteItem site = (SiteItem) result.getData();
        host.getPlayerStore().removeSite(siteTaskMark, site);
    }
}
