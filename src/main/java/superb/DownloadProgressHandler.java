/*
 * Runs on the worker looper: each message refreshes the progress of every status-5 task and
 * reschedules itself while any remain.
 */
package superb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

class DownloadProgressHandler extends Handler {

    final DownloadNotifier notifier;

    public DownloadProgressHandler(DownloadNotifier notifier, Looper looper) {
        super(looper);
        this.notifier = notifier;
    }

    @Override
    public void handleMessage(Message msg) {
        List<HistoryItem> allTasks = notifier.getActiveTasks();
        for (HistoryItem taskItem : allTasks) {
            notifier.updateProgressNotification(taskItem);
        }
        // The message being handled is already dequeued, so hasMessages(0) is true only if
        // onMessage queued one meanwhile; this keeps a single chain.
        if (!allTasks.isEmpty() && !hasMessages(0)) {
            notifier.handler.sendEmptyMessageDelayed(0, 2000);
        }
    }
}
