package superb;

/**
 * Runs the background call a task id names and returns its data.
 */
public interface TaskRunner {
    Object run(long taskId, Object... args) throws TaskResult;
}
