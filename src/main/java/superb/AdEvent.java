package superb;

import android.graphics.drawable.Drawable;

/**
 * An event of the ad service: a tracked event (category, action, label), or an app install or
 * removal (action, and the app's name, icon and size).
 */
public class AdEvent {
    private String category;
    private String action;
    private String label;
    private String name;
    private Drawable icon;
    private long size;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setApp(String name, Drawable icon, long size) {
        this.name = name;
        this.icon = icon;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getSize() {
        return size;
    }
}
