package superb;

/**
 * A scene's placement as the ad config sets it: the weighted placement with its per-channel
 * settings, the rule that lets it show, and the loader of its ad. The time of its last show is
 * kept in the ad config under "<key>_show_time". The spinning-reward and share scenes use
 * their subclasses SpinningReward and ShareHandler; the rate and share rules extend PlacementRule.
 */
public class RemoteAdPlacement {
    private final FeatureSwitch scene;
    private final WeightedAdPlacement weighted;
    private final PlacementRule rule;
    private final AdLoader controller;

    public RemoteAdPlacement(FeatureSwitch scene) {
        this.scene = scene;
        this.weighted = new WeightedAdPlacement(scene.ordinal());
        this.weighted.setPlacementName(scene.getKey());
        if (scene == FeatureSwitch.FUNC_RATE) {
            rule = new RateRule();
        } else if (scene == FeatureSwitch.FUNC_SHARE) {
            rule = new ShareGate();
        } else {
            rule = new PlacementRule();
        }
        if (scene == FeatureSwitch.TOOL_CARD_WEB) {
            controller = new WebAdController(scene);
        } else if (scene == FeatureSwitch.UNLOCK_WEBSITE) {
            controller = new UnlockWebsite(scene);
        } else if (scene.kind == AdLoader.VIEW) {
            controller = new AdLoader(scene);
        } else {
            controller = new InterstitialAdLoader(scene);
        }
    }

    public WeightedAdPlacement getWeighted() {
        return weighted;
    }

    public PlacementRule getRule() {
        return rule;
    }

    public AdLoader getController() {
        return controller;
    }

    /**
     * Ad scenes also need the ad module on (no subscription).
     */
    public boolean isEnabled() {
        MainModule module = ((MainActivity) AppContext2.getInstance()).getAdModule();
        return weighted.isEnabled() && (scene.kind == AdLoader.NONE || module.isEnabled());
    }

    /**
     * Reads the channel's settings and the last show time again, then draws a new bucket.
     */
    public void refresh() {
        weighted.applyOverrides(AdManager.getInstance().getChannel());
        weighted.setLastShown(getConfig().getPrefs().getLong(scene.getKey() + "_show_time"));
        try {
            if (weighted.getItems() != null) {
                weighted.refresh();
            }
        } catch (AdException e) {
            e.printStackTrace();
        }
    }

    void markShown() {
        long now = System.currentTimeMillis();
        weighted.setLastShown(now);
        getConfig().getPrefs().putLong(scene.getKey() + "_show_time", now);
    }

    private static AdConfig getConfig() {
        return ((MainActivity) AppContext2.getInstance()).getAdModule().getConfig();
    }
}
