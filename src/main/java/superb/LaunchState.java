package superb;

/**
 * Whether a launch is still on its way to the main screen.
 */
public class LaunchState {
    private static boolean active = true;

    public static void setActive(boolean value) {
        active = value;
    }
}
