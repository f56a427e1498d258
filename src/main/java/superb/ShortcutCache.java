/*
 * Lazily created process-wide holder of AppItem shortcuts. clear empties the list and drops it,
 * and getItems makes a new empty list when needed, so getItems never returns null. A list fetched
 * before clear is emptied, not kept. SwipeManager.hide calls clear.
 */
package superb;

import java.util.ArrayList;
import java.util.List;

public class ShortcutCache {

    private static ShortcutCache instance;

    public List<AppItem> items = new ArrayList<>();

    private ShortcutCache() {
    }

    public static ShortcutCache getInstance() {
        if (instance == null) {
            synchronized (ShortcutCache.class) {
                if (instance == null) {
                    instance = new ShortcutCache();
                }
            }
        }
        return instance;
    }

    public List<AppItem> getItems() {
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

    public void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }
}
