package superb;

import android.util.Log;

/**
 * Hands events to the wrapped tracker; a tracker failure is logged, not passed to the message
 * router.
 */
public class AnalyticsTrackerProxy implements AnalyticsTracker {
    private final AnalyticsTracker tracker;

    public AnalyticsTrackerProxy(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void track(String category, String action, String label) {
        try {
            tracker.track(category, action, label);
        } catch (RuntimeException e) {
            Log.w("AnalyticsTrackerProxy", e);
        }
    }

    @Override
    public void track(String category, String action, String label, Long value) {
        try {
            tracker.track(category, action, label, value);
        } catch (RuntimeException e) {
            Log.w("AnalyticsTrackerProxy", e);
        }
    }
}
