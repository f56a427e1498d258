package superb;

/**
 * The roulette's rewarded-ad scene. The game's startSpinning loads its ad; when the game then
 * grants a reward, a loaded ad is shown first, or else the gift page's offer is opened when its
 * scene is on.
 */
public class SpinningReward extends RemoteAdPlacement {

    public SpinningReward(FeatureSwitch scene) {
        super(scene);
    }

    public boolean hasPendingReward() {
        return getController().isLoaded();
    }

    public void claimReward() {
        getController().show(false);
    }

    public boolean hasOfferWall() {
        return FeatureSwitch.TRIGGER.isEnabled();
    }
}
