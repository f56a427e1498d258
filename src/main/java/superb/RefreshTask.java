/*
 * Runnable that tells the owner manager's callback that loading has finished.
 */
package superb;

class RefreshTask implements Runnable {

    final FavoritesLoadTask owner;

    RefreshTask(FavoritesLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.callback.get().onLoadFinished();
    }
}
