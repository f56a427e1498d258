/*
 * Enumerates screen sides, each with a fixed integer value that matches compares.
 */
package superb;

public enum Side {

    LEFT(1, "left"),
    RIGHT(2, "right"),
    NULL(3, "null"),
    ALL(4, "all");

    private final int value;
    private final String label;

    Side(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    /**
     * An other of ALL matches any receiver, but an ALL receiver matches only ALL, and null never
     * matches. For example, LEFT.matches(ALL) is true while ALL.matches(LEFT) is false.
     */
    public boolean matches(Side other) {
        if (other == null) {
            return false;
        }
        if (other.getValue() == ALL.getValue()) {
            return true;
        }
        return other.getValue() == getValue();
    }
}
