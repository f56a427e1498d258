package superb;

/**
 * One event as the trackers send it; value is null for function events.
 */
public class AnalyticsEvent {
    final String category;
    final String action;
    final String label;
    final Long value;
    final boolean isAd;

    public AnalyticsEvent(String category, String action, String label, Long value, boolean isAd) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.isAd = isAd;
    }
}
