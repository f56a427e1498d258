package superb;

/**
 * Told when the debug screen starts, comes to the front and stops. Nothing in the app reads
 * these, so nothing is kept.
 */
public class LifecycleTracker {
    public static void onStart() {
    }

    public static void onResume() {
    }

    public static void onStop() {
    }
}
