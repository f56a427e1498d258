package superb;

import com.fosteerr.superb.browser.R;

/**
 * The plan page's presenter: it gives the view the billing service's plans, runs the subscribe
 * button's shimmer while the page shows, and buys the chosen plan. A paid purchase turns the
 * subscription screen to its after-subscribe page; an unpaid one leaves the page as it is.
 */
public class SubscribePlanHandler extends BaseHandler<SubscribePlanFragment, MainActivity> {
    private boolean loaded;

    public SubscribePlanHandler(BaseMessageActivity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        if (!loaded) {
            loaded = true;
            view.onEvent(0, app.getBillsModule().getPlans());
        }
        view.startShimmer();
    }

    @Override
    public void onStop() {
        view.stopShimmer();
    }

    public void subscribe(SubscriptionPlan plan) {
        app.getBillsModule().subscribe(plan, this);
    }

    @Override
    public void onResult(BaseTaskMark mark, TaskResult result, Object output) {
        if (mark.getState() == 0) {
            app.notifySubscriptionSuccess();
            if (activity instanceof HostActivity) {
                ((HostActivity) activity).showPage(R.id.page_after_subscribe);
            }
        }
    }
}
