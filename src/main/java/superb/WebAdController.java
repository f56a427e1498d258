package superb;

/**
 * The loader of the web tool card, whose loaded item may be a WebViewAdapter.
 */
public class WebAdController extends AdLoader {
    public WebAdController(FeatureSwitch scene) {
        super(scene);
    }

    public AdItem getAdItem() {
        return item;
    }
}
