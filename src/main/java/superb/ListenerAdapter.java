/*
 * Relays load results to an ActivityTracker: success and failure go to its matching methods, while
 * the start event is ignored.
 */
package superb;

class ListenerAdapter implements LoadCallback {
    final ActivityTracker tracker;

    ListenerAdapter(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        this.tracker.onLoadSuccess();
    }

    @Override
    public void onFailure() {
        this.tracker.onLoadFailure();
    }
}
