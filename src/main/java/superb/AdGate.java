package superb;

/**
 * The gate of the splash ad: the splash screen closes it when it stops or finishes, so the ad no
 * longer counts as showing.
 */
public class AdGate {
    public static void setShowing(boolean showing) {
        if (!showing) {
            FeatureSwitch.SPLASH.hide();
        }
    }
}
