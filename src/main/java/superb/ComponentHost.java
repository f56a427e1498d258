package superb;

public abstract class ComponentHost<A extends AppContext2, I extends PresenterContract> implements EventListener {
    protected I contract;
    protected MainActivity activityModel;
    protected MainActivity context;

    public ComponentHost(A model, I interactionController) {
        activityModel = (MainActivity) model;
        contract = interactionController;
        context = activityModel;
    }
}
