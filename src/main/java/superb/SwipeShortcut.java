package superb;

public class SwipeShortcut extends AppItem {

    private int extraValue;

    /**
     * Parameter order differs from AppItem's constructor; each value is passed to super by name.
     */
    public SwipeShortcut(int id, int type, int extraValue, String value, String key, String label) {
        super(id, key, value, type, label);
        this.extraValue = extraValue;
    }

    public int getExtraValue() {
        return extraValue;
    }

}
