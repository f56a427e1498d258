package superb;

/**
 * Forwards load results to the ActivityTracker and ignores the start event.
 */
class ListenerAdapter implements LoadCallback {
    final ActivityTracker host;

    ListenerAdapter(ActivityTracker tracker) {
        this.host = tracker;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        this.host.onLoadSuccess();
    }

    @Override
    public void onFailure() {
        this.host.onLoadFailure();
    }
}
