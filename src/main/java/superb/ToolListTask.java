/*
 * Runnable that passes a loaded action list to the owner manager's callback through
 * onActionsLoaded.
 */
package superb;

import java.util.ArrayList;

class ToolListTask implements Runnable {

    final FavoritesLoadTask owner;

    final ArrayList items;

    ToolListTask(FavoritesLoadTask owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run() {
        owner.manager.callback.get().onActionsLoaded(items);
    }

}
