package superb;

import java.util.Collection;

/**
 * Starts tasks for marks and hands finished outcomes to listeners. Submitted marks are tracked by
 * the app's task manager.
 */
public abstract class BaseTaskRequester {
    protected final AppContext2 appContext;
    protected final TaskRunner taskRunner;

    public BaseTaskRequester(AppContext2 appContext, TaskRunner taskRunner) {
        this.appContext = appContext;
        this.taskRunner = taskRunner;
    }

    protected TaskHandle submit(BaseTask task, BaseTaskMark mark, long taskId, Object param) {
        TaskHandle handle = new TaskHandle(task, mark, taskId);
        BaseTaskManager manager = appContext.getBaseTaskManager();
        if (manager != null) {
            manager.track(mark);
        }
        return handle;
    }

    /** The finished mark's outcome goes to the listener again without a new run. */
    protected TaskHandle findCached(EventListener listener, BaseTaskMark mark) {
        TaskHandle handle = mark.handle;
        if (handle != null) {
            handle.deliver(listener);
        }
        return handle;
    }

    /** Outcomes of these marks that reached no listener go to this one (dropped when null). */
    public void dispatch(EventListener listener, Collection<BaseTaskMark> marks) {
        for (BaseTaskMark mark : marks) {
            if (mark.handle != null) {
                mark.handle.flush(listener);
            }
        }
    }
}
