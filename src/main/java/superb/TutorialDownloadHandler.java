/*
 * When its tasks start, queues a "tutorial_download" task. Handling that tag sends
 * msg_tutorial_download to the host and returns true; any other tag returns false.
 */
package superb;

import com.fosteerr.superb.browser.R;

public class TutorialDownloadHandler extends TaskComponent<MainActivity> {

    public TutorialDownloadHandler(MainActivity targetContext) {
        super(targetContext);
    }

    @Override
    protected void startTasks() {
        addTask("tutorial_download");
    }

    @Override
    protected boolean handleTask(String taskTag) {
        if ("tutorial_download".equals(taskTag)) {
            host.sendMessage(R.id.msg_tutorial_download);
            return true;
        }

        return false;
    }
}
