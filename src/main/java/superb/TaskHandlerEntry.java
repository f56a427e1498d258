package superb;

/**
 * A download handler with the task type key it runs.
 */
public class TaskHandlerEntry {
    final String key;
    final DownloadHandler handler;

    public TaskHandlerEntry(String key, DownloadHandler handler) {
        this.key = key;
        this.handler = handler;
    }
}
