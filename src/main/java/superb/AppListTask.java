/*
 * Runnable that passes a loaded app list to the owner manager's callback through onAppsLoaded.
 */
package superb;

import java.util.ArrayList;

class AppListTask implements Runnable {

    final FavoritesLoadTask owner;
    final ArrayList items;

    AppListTask(FavoritesLoadTask owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.manager.callback.get().onAppsLoaded(items);
    }
}
