package superb;

/**
 * The loader of a full-screen scene.
 */
public class InterstitialAdLoader extends AdLoader {
    public InterstitialAdLoader(FeatureSwitch scene) {
        super(scene);
    }
}
