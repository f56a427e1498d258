package superb;

/**
 * A call target given as owner class, method name and descriptor, and the target it stands for.
 * ReflectionHops.setup reads none of them, as HopSource names no target.
 */
public class HopSettings {
    public HopSettings(String owner, String name, String descriptor, String target) {
    }
}
