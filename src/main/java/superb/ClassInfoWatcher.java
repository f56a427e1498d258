package superb;

/**
 * Holds the level the app start sets; the start guard reads whether it was set.
 */
public class ClassInfoWatcher {
    private static int level;

    public static void setup(int value) {
        level = value;
    }

    static boolean isSetUp() {
        return level != 0;
    }
}
