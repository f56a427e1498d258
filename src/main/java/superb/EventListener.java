package superb;

/**
 * Receives a finished task on the main thread: its mark (status 0 done, 2 failed), the result or the
 * error, and the task's output.
 */
public interface EventListener {
    void onResult(BaseTaskMark mark, TaskResult result, Object output);
}
