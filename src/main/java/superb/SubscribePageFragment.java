/*
 * Page fragment that pairs the subscription intro view with its SubscribeIntroHandler, both built
 * from the hosting activity. The host must be both a BaseMessageActivity and a HostActivity, or
 * the casts fail.
 */
package superb;

public class SubscribePageFragment extends BasePageFragment {
    @Override
    protected BaseView createContentView() {
        return createIntroView();
    }

    @Override
    protected BaseHandler createHandler() {
        return createSubscribePresenter();
    }

    protected SubscribeIntroHandler createSubscribePresenter() {
        return new SubscribeIntroHandler((HostActivity)getActivity());
    }

    protected SubscribeIntroFragment createIntroView() {
        return new SubscribeIntroFragment((BaseMessageActivity)getActivity());
    }
}
