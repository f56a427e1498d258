package superb;

/**
 * Start-up call hop to the target the settings name. HopSource names none here, so there is
 * nothing to hop to and setup does nothing.
 */
public class ReflectionHops {
    public static void setup(HopSettings settings) {
    }
}
