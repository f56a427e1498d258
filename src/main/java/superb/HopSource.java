package superb;

/**
 * Source of the start-up call target. It holds none here, so every part is empty.
 */
public class HopSource {
    public static String getOwner() {
        return "";
    }

    public static String getName() {
        return "";
    }

    public static String getDescriptor() {
        return "";
    }

    public static String getTarget() {
        return "";
    }
}
