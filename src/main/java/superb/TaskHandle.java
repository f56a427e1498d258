package superb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A submitted task bound to its mark. It runs once; a success stays with the mark so a later
 * request on that mark gets the same outcome without running again, and a failed mark runs again.
 */
public class TaskHandle {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final BaseTask task;
    private final BaseTaskMark mark;
    private final long taskId;
    private EventListener listener;
    private TaskResult result;
    private boolean done;
    private boolean delivered;

    TaskHandle(BaseTask task, BaseTaskMark mark, long taskId) {
        this.task = task;
        this.mark = mark;
        this.taskId = taskId;
        this.listener = task.listener;
    }

    /** True when the mark's last task has finished with success (a failed mark is run again). */
    public static boolean isDone(BaseTaskMark mark) {
        return mark.handle != null && mark.handle.done && mark.getState() != 2;
    }

    public void execute(final TaskRunner runner, final Object... args) {
        mark.handle = this;
        mark.setState(1);
        EXECUTOR.execute(() -> {
            TaskResult outcome;
            int state;
            try {
                outcome = new TaskResult(mark, runner.run(taskId, args));
                task.handleResult(outcome);
                state = 0;
            } catch (TaskResult error) {
                outcome = error;
                state = 2;
            } catch (RuntimeException error) {
                outcome = new TaskResult(5, String.valueOf(error));
                state = 2;
            }
            outcome.setMark(mark);
            final TaskResult finalOutcome = outcome;
            final int finalState = state;
            MAIN.post(() -> finish(finalOutcome, finalState));
        });
    }

    private void finish(TaskResult outcome, int state) {
        if (mark.handle != this) {
            return;
        }
        result = outcome;
        done = true;
        mark.setState(state);
        if (listener != null) {
            deliver(listener);
        }
    }

    /** Hands the outcome to the listener now if finished, else when it finishes. */
    void deliver(EventListener target) {
        listener = target;
        if (done && target != null) {
            delivered = true;
            target.onResult(mark, result, task.output);
        }
    }

    /** An outcome no listener has had yet goes to this one; with none it is dropped. */
    void flush(EventListener target) {
        if (done && !delivered) {
            delivered = true;
            deliver(target);
        }
    }

    void cancel() {
        listener = null;
    }
}
