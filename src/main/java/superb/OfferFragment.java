package superb;

/**
 * The subscription offer page: the plans, with SubscribePlanHandler buying the chosen one.
 */
public class OfferFragment extends BasePageFragment {
    @Override
    protected BaseView createContentView() {
        return new SubscribePlanFragment((BaseMessageActivity) getActivity());
    }

    @Override
    protected BaseHandler createHandler() {
        return new SubscribePlanHandler((BaseMessageActivity) getActivity());
    }
}
