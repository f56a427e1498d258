package superb;

/**
 * The share scene's placement. share() notes that the share prompt was answered, so the share gate
 * waits its cooldown again before the prompt returns.
 */
public class ShareHandler extends RemoteAdPlacement {

    public ShareHandler(FeatureSwitch scene) {
        super(scene);
    }

    public void share() {
        markShown();
    }
}
