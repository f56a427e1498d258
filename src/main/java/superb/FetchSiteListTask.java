package superb;

/**
 * Hands the site list of the last config to the listener as the result data; nothing is saved.
 */
public class FetchSiteListTask extends BaseTask {

    public FetchSiteListTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
    }
}
