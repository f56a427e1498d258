package superb;

/**
 * When the share prompt may show: the share placement's cooldown since the last answer has passed.
 */
public class ShareGate extends PlacementRule {
}
