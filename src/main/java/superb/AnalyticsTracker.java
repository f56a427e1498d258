/*
 * Tracks events by category, action and label, optionally with a numeric value.
 */
package superb;

public interface AnalyticsTracker {

    void track(String category, String action, String label);

    void track(String category, String action, String label, Long value);

}
