package superb;

/**
 * Counts the tracked screens that are started and remembers whether one is in front.
 */
public class LifecycleTracker {
    private static int started;
    private static boolean resumed;

    public static void onStart() {
        started++;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onStop() {
        started = Math.max(0, started - 1);
        resumed = started > 0 && resumed;
    }
}
