/*
 * Holds a record's category, action, label and numeric value, each set once in the constructor and
 * only read afterwards through its getter.
 */
package superb;

/**
 * A function or ad record carried by poster_msg_func_record / poster_msg_ad_record.
 */
public class RecordEvent {
    private final String category;
    private final String action;
    private final String label;
    private final long value;

    public RecordEvent(String category, String action, String label, long value) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public long getValue() {
        return value;
    }
}
