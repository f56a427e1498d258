/*
 * Holds the settings of one ad placement plus per-key override tables for its enabled flag,
 * refresh hours, max shows, cooldown and timeout. Callers fill the tables with the put methods,
 * then call applyOverrides with a key to copy the chosen values into the plain fields the getters
 * read; until that call those fields keep Java defaults of false and zero. Subclasses supply the
 * ad items through getItems. Priority, share percent, price bounds, last-shown time, label and
 * keywords are plain settable values.
 */
package superb;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AdPlacement implements Identifiable {
    protected long id;
    private boolean enabled;
    private int refreshHours;
    private int maxShows;
    private float cooldownSeconds;
    private int timeoutSeconds;
    /**
     * Override tables keyed by the string later passed to applyOverrides, with "organic" as the
     * shared fallback key.
     */
    HashMap<String, Boolean> boolOverrides;
    HashMap<String, Integer> refreshHoursOverrides;
    HashMap<String, Integer> maxShowsOverrides;
    HashMap<String, Integer> timeoutOverrides;
    HashMap<String, Float> cooldownOverrides;
    private int priority;
    private int sharePercent;
    private String placementName;
    private int index;
    private long lastShown;
    private boolean muted;
    private float minPrice;
    private float maxPrice;
    private ArrayList<String> keywords;
    private String sourceName;
    private String label;

    public void setSourceName(String name) {
        this.sourceName = name;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Creates the list if it is null and skips a keyword already present by equals, so each
     * keyword is stored once.
     */
    public void addKeyword(String keyword) {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        if (!this.keywords.contains(keyword)) {
            this.keywords.add(keyword);
        }
    }

    /**
     * Starts with priority 1, a 100 percent share, index -1, both prices at 0, an empty label and
     * all five override tables empty.
     */
    public AdPlacement(long id) {
        this.id = id;
        this.boolOverrides = new HashMap<>();
        this.refreshHoursOverrides = new HashMap<>();
        this.maxShowsOverrides = new HashMap<>();
        this.cooldownOverrides = new HashMap<>();
        this.timeoutOverrides = new HashMap<>();
        this.priority = 1;
        this.sharePercent = 100;
        this.label = "";
        this.index = -1;
        this.minPrice = 0.0f;
        this.maxPrice = 0.0f;
        this.lastShown = 0L;
        this.muted = false;
        this.keywords = new ArrayList<>();
    }

    @Override
    public long getId() {
        return this.id;
    }

    // Picks the values for the given key, falling back to "organic" and then to defaults.
    public void applyOverrides(String key) {
        // A null or empty key is treated as "organic", so it then matches the fallback entry
        // directly.
        if (TextUtils.isEmpty(key)) {
            key = "organic";
        }
        // Each setting is resolved on its own, so one key can override a single setting while the
        // others fall back to "organic" or to defaults.
        if (this.boolOverrides.containsKey(key)) {
            this.enabled = this.boolOverrides.get(key);
        } else if (this.boolOverrides.containsKey("organic")) {
            this.enabled = this.boolOverrides.get("organic");
        } else {
            // Defaults when neither the key nor "organic" is present: enabled true, 24 refresh
            // hours, 1 show, 6.0 seconds cooldown and 30 seconds timeout.
            this.enabled = true;
        }
        // For example, with refresh entries {"organic": 12, "ad": 3}, key "ad" gives 3, key "x"
        // gives 12, and with no entries at all the result is 24.
        if (this.refreshHoursOverrides.containsKey(key)) {
            this.refreshHours = this.refreshHoursOverrides.get(key);
        } else if (this.refreshHoursOverrides.containsKey("organic")) {
            this.refreshHours = this.refreshHoursOverrides.get("organic");
        } else {
            this.refreshHours = 24;
        }
        if (this.maxShowsOverrides.containsKey(key)) {
            this.maxShows = this.maxShowsOverrides.get(key);
        } else if (this.maxShowsOverrides.containsKey("organic")) {
            this.maxShows = this.maxShowsOverrides.get("organic");
        } else {
            this.maxShows = 1;
        }
        if (this.cooldownOverrides.containsKey(key)) {
            this.cooldownSeconds = this.cooldownOverrides.get(key);
        } else if (this.cooldownOverrides.containsKey("organic")) {
            this.cooldownSeconds = this.cooldownOverrides.get("organic");
        } else {
            this.cooldownSeconds = 6.0f;
        }
        if (this.timeoutOverrides.containsKey(key)) {
            this.timeoutSeconds = this.timeoutOverrides.get(key);
        } else if (this.timeoutOverrides.containsKey("organic")) {
            this.timeoutSeconds = this.timeoutOverrides.get("organic");
        } else {
            this.timeoutSeconds = 30;
        }
    }

    /**
     * Each put replaces any earlier value for the same key; the new value reaches the getters only
     * at the next applyOverrides call.
     */
    public void putBoolOverride(String k, boolean v) {
        this.boolOverrides.put(k, v);
    }

    public void putRefreshHoursOverride(String k, int v) {
        this.refreshHoursOverrides.put(k, v);
    }

    public void putMaxShowsOverride(String k, int v) {
        this.maxShowsOverrides.put(k, v);
    }

    public void putTimeoutOverride(String k, int v) {
        this.timeoutOverrides.put(k, v);
    }

    public void putCooldownOverride(String k, float v) {
        this.cooldownOverrides.put(k, v);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getRefreshHours() {
        return this.refreshHours;
    }

    public int getMaxShows() {
        return this.maxShows;
    }

    public int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    public float getCooldownSeconds() {
        return this.cooldownSeconds;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getIndex() {
        return this.index;
    }

    public void setMinPrice(float price) {
        this.minPrice = price;
    }

    public float getMinPrice() {
        return this.minPrice;
    }

    public void setMaxPrice(float price) {
        this.maxPrice = price;
    }

    public long getLastShown() {
        return this.lastShown;
    }

    public void setLastShown(long now) {
        this.lastShown = now;
    }

    public void setPlacementName(String name) {
        this.placementName = name;
    }

    public abstract List<AdItem> getItems();

    public void setSharePercent(int percent) {
        this.sharePercent = percent;
    }

    public int getSharePercent() {
        return this.sharePercent;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
