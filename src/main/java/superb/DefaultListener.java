/*
 * A ComponentHost whose start and result callbacks are empty, for places that need a listener
 * where nothing should happen.
 */
package superb;

public class DefaultListener extends ComponentHost {



    public DefaultListener(AppContext2 appContext2, PresenterContract presenterContract) {
        super(appContext2, presenterContract);
    }

    public void onStarted() {
    }

    @Override
    public void onResult(BaseTaskMark baseTaskMark, TaskResult taskResult, Object obj) {
    }
}
