/*
 * Base for event listeners that keep the app context, cast to MainActivity and held in both app
 * and context, plus a presenter contract.
 */
package superb;

public abstract class ComponentHost<A extends AppContext2, I extends PresenterContract> implements EventListener {
    protected I contract;
    protected MainActivity app;
    protected MainActivity context;

    public ComponentHost(A appContext, I interactionController) {
        app = (MainActivity) appContext;
        contract = interactionController;
        context = app;
    }
}
