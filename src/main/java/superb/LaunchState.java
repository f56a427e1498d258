package superb;

/**
 * Whether a launch is still on its way to the main screen. Nothing in the app reads it, so
 * nothing is kept.
 */
public class LaunchState {
    public static void setActive(boolean value) {
    }
}
