package superb;

import java.util.HashSet;

/**
 * Holds one-off tasks by tag, queued when it starts; an event with a queued tag runs its task, and a
 * task that reports itself handled leaves the queue.
 */
public abstract class TaskComponent<T extends AppContext2> {
    protected final T host;
    private final HashSet<String> tasks = new HashSet<>();

    public TaskComponent(T host) {
        this.host = host;
        startTasks();
    }

    protected abstract void startTasks();

    protected abstract boolean handleTask(String taskTag);

    protected void addTask(String taskTag) {
        tasks.add(taskTag);
    }

    public void trackEvent(String taskTag) {
        if (tasks.contains(taskTag) && handleTask(taskTag)) {
            tasks.remove(taskTag);
        }
    }
}
