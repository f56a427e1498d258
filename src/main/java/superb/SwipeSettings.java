/*
 * Holds the swipe configuration that SwipeController and SwipeManager read. Stored defaults apply
 * when nothing is saved: the toggle is on and the area scale is 5. The static helpers keep a
 * first-load flag in the same preferences file and do not need an instance.
 */
package superb;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps items, delay, handle colour and active only in memory. The swipe toggle and area scale
 * persist in the swipe_settings preferences.
 */
public class SwipeSettings {

    private List<SwipeShortcut> items;

    private boolean active = false;

    /**
     * Two seconds unless setDelayMillis changes it.
     */
    private long delayMillis = 2 * 1000L;

    private SharedPreferences prefs;

    private int handleColor = 0;

    /**
     * Requires AppContext2 to return a context before any instance is built.
     */
    public SwipeSettings() {
        this.prefs = AppContext2.getInstance().getSharedPreferences("swipe_settings", Context.MODE_PRIVATE);
    }

    public List<SwipeShortcut> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<SwipeShortcut> items) {
        this.items = items;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public void setDelayMillis(long delay) {
        this.delayMillis = delay;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSwipeEnabled() {
        return prefs.getBoolean("swipe_toggle", true);
    }

    /**
     * Stored as an integer step. SwipeController divides it by 10 and grows both handle dimensions
     * by that fraction, so the default 5 makes the handles 1.5 times their base size.
     */
    public void setSwipeAreaScale(int width) {
        prefs.edit().putInt("swipe_area_scale", width).apply();
    }

    public int getSwipeAreaScale() {
        return prefs.getInt("swipe_area_scale", 5);
    }

    public int getHandleColor() {
        return handleColor;
    }

    public void setHandleColor(int color) {
        this.handleColor = color;
    }

    /**
     * Returns false until markFirstLoad has stored the flag, and true after that.
     */
    public static boolean isFirstLoad(Context context) {
        return context.getSharedPreferences("swipe_settings", Context.MODE_PRIVATE)
                .getBoolean("FIRST_LOAD_WORKSPACE", false);
    }

    public static void markFirstLoad(Context context) {
        context.getSharedPreferences("swipe_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("FIRST_LOAD_WORKSPACE", true)
                .apply();
    }
}
