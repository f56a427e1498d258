package superb;

/**
 * A call target given as owner class, method name and descriptor, and the target it stands for.
 */
public class HopSettings {
    private final String owner;
    private final String name;
    private final String descriptor;
    private final String target;

    public HopSettings(String owner, String name, String descriptor, String target) {
        this.owner = owner;
        this.name = name;
        this.descriptor = descriptor;
        this.target = target;
    }
}
