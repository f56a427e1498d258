/*
 * Passes the SiteItem from a finished add-favorite task to the player store's addSite, under the
 * registry's single shared InitFavorSiteTaskMark.
 */
package superb;

public class AddFavorSiteTask extends BaseTask {

    public AddFavorSiteTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        // appContext must be a MainActivity, or this cast throws ClassCastException.
        MainActivity host = (MainActivity) appContext;
        InitFavorSiteTaskMark siteTaskMark = host.getTaskMarkRegistry().getInitFavorSiteTaskMark();
        SiteItem site = (SiteItem) result.getData();
        PlayerStore playerStore = host.getPlayerStore();
        playerStore.addSite(siteTaskMark, site);
    }
}
