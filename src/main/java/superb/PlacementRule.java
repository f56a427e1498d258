package superb;

/**
 * Whether a placement may show now: it is enabled and its cooldown since the last show has passed.
 * Scenes with their own rule (rate, share) extend it.
 */
public class PlacementRule {
    public boolean canShow(WeightedAdPlacement placement) {
        return placement != null && placement.isEnabled()
                && System.currentTimeMillis() - placement.getLastShown()
                >= (long) (placement.getCooldownSeconds() * 1000);
    }
}
