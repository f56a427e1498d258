package superb;

/**
 * One background request. Its runner call happens off the main thread, then handleResult stores the
 * data (still off the main thread) and may set {@link #output}, which the listener gets on the main
 * thread.
 */
public abstract class BaseTask {
    protected final AppContext2 appContext;
    protected final EventListener listener;
    protected Object output;

    public BaseTask(AppContext2 appContext, EventListener listener) {
        this.appContext = appContext;
        this.listener = listener;
    }

    public abstract void handleResult(TaskResult result) throws TaskResult;
}
