/*
 * A task whose result handler does nothing, used where only running the task matters.
 */
package superb;

public class EmptyTask extends BaseTask {

    public EmptyTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
    }

}
