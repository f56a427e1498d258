/*
 * Passes the context and task runner to BaseTaskRequester and keeps the given WeatherModule
 * privately.
 */
package superb;

public class BoundPresenter extends BaseTaskRequester {

    private WeatherModule owner;

    public BoundPresenter(AppContext2 context, TaskRunner manager, WeatherModule owner) {
        super(context, manager);
        this.owner = owner;
    }
}
