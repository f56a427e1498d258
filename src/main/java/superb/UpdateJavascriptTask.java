/*
 * Stores a downloaded script's text in the app's game box map under the url key of the task's
 * DownloadJavascriptTaskMark.
 */
package superb;

public class UpdateJavascriptTask extends BaseTask {

    public UpdateJavascriptTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        DownloadJavascriptTaskMark taskMark = (DownloadJavascriptTaskMark) result.getMark();
        String data = (String) result.getData();
        ((MainActivity) appContext).getGameBoxes().put(taskMark.getKey(), data);
    }

}
