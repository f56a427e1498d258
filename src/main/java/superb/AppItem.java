/*
 * Represents a sidebar entry in one of two forms. An app entry (itemType 1) is built from a
 * ResolveInfo with its label, icon and an Intent that launches that activity. An action tile
 * (itemType 3) carries an id, key, value and type. SwipeController reads these fields when the
 * entry is clicked.
 */
package superb;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

public class AppItem extends BaseItem {

    private int actionId;

    private String actionKey;

    private String actionValue;

    private int actionType;

    public Bitmap icon;

    public Intent launchIntent;


    /**
     * Empty app entry: icon and launchIntent stay null until something assigns them.
     */
    public AppItem() {
        this.itemType = 1;
    }

    /**
     * The action is stored in subtitle, and SwipeController uses it as the Intent action for type 3
     * items.
     */
    public AppItem(int id, String key, String value, int type, String action) {
        this.itemType = 3;
        this.actionId = id;
        this.actionKey = key;
        this.actionValue = value;
        this.actionType = type;
        this.subtitle = action;
    }

    public AppItem(PackageManager pm, ResolveInfo info) {
        this.itemType = 1;
        String packageName = info.activityInfo.packageName;
        this.icon = IconLoader.loadIcon(pm, packageName);
        this.title = info.loadLabel(pm).toString();
        // Builds the same MAIN/LAUNCHER intent a home screen uses and targets the exact activity,
        // so a click starts the app or brings its task forward. NEW_TASK is needed because
        // SwipeController starts it from the Application context rather than an Activity.
        this.launchIntent = new Intent("android.intent.action.MAIN");
        this.launchIntent.addCategory("android.intent.category.LAUNCHER");
        this.launchIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
        this.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionKey() {
        return actionKey;
    }

    public String getActionValue() {
        return actionValue;
    }

    public int getActionType() {
        return actionType;
    }

}
