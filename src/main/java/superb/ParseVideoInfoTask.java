package superb;

import java.util.List;

public class ParseVideoInfoTask extends BaseTask {

    public ParseVideoInfoTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    /**
     * The videos read (from the server's list or the page's report) are kept in the session under
     * the task's mark.
     */
    @Override
    public void handleResult(TaskResult result) {
        ((MainActivity) appContext).getSessionStore().saveVideoItems(result.getMark(), (List<VideoItem>) result.getData());
    }
}
