package superb;

import java.util.ArrayList;

/**
 * Results of FavoritesManager.load(), delivered on the main thread in this order.
 */
public interface FavoritesCallback {
    void onLoadStarted();

    void onAppsLoaded(ArrayList<AppItem> items);

    void onFavoritesLoaded(ArrayList<AppItem> items);

    void onActionsLoaded(ArrayList<ShortcutInfo> items);

    void onLoadFinished();
}
