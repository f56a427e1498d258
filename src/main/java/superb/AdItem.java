/*
 * Base for every ad item: it holds a display name and an int status that starts at 700, and turns
 * resource ids into strings through the shared app context, which subclasses use for every
 * reflected name.
 */
package superb;

public abstract class AdItem {

    protected int status;

    private String name;
    public AdItem() {
        this.status = 700;
    }

    public abstract String getProvider();

    public abstract String getPlacementId();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    protected String resolveString(int resId) {
        return this.loadString(resId);
    }

    protected String loadString(int resId) {
        return ResourceStrings.getString(AppContext2.getInstance(), resId);
    }
}
