package superb;

/**
 * The after-subscribe page's presenter; the page's view does its work.
 */
public class SubscribeIntroHandler extends BaseHandler<SubscribeIntroFragment, MainActivity> {
    public SubscribeIntroHandler(HostActivity activity) {
        super(activity);
    }
}
