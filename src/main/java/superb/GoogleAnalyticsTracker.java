/*
 * Holds tracked events back while the campaign source is still the built-in placeholder and debug
 * mode is off, then sends them in arrival order through sendEvent. Each track call builds an
 * AnalyticsEvent and either buffers it or passes it to flushPending, which drains the buffer
 * before sending the new event. getCampaignSource swaps the placeholder for the ad config's
 * campaign once that is non-empty, after which nothing is buffered.
 */
package superb;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public class GoogleAnalyticsTracker implements AnalyticsTracker {

    private String campaignParams = "utm_source=hope" + "&utm_medium=hope"  + "&utm_campaign=hope";

    private String defaultCampaign = "default";

    /**
     * Null until an event is held back, and set back to null after each flush.
     */
    private ArrayList<AnalyticsEvent> pendingEvents;

    private boolean debugEnabled;

    /**
     * The debug flag is read once from developer mode.
     */
    public GoogleAnalyticsTracker(MainActivity context) {
        setDebugEnabled(context.getSettingsPrefs().getDeveloperMode());

        TextUtils.isEmpty("UA-1234-1");
    }

    @Override public void track(String category, String action, String label) {
        track(category, action, label, null);
    }

    @Override public void track(String category, String action, String label, Long value) {
        logDebug(category, action, label, value);
        AnalyticsEvent event;
        boolean hasValue = (value != null);
        // Here the ad flag follows whether a value was passed, so the three-argument overload
        // always yields a non-ad event. The check below calls getCampaignSource before testing
        // debug mode, so the ad config is consulted even when debugging.
        event = new AnalyticsEvent(category, action, label, value, hasValue);

        // Events are held back while the campaign is still the placeholder one
        if ("utm_source=hope&utm_medium=hope&utm_campaign=hope".equals(getCampaignSource()) && !isDebugEnabled()) {
            if (pendingEvents == null) {
                pendingEvents = new ArrayList<AnalyticsEvent>();
            }

            // At most 10 events wait; the eleventh held call sends all ten queued events and then
            // itself, emptying the buffer.
            if (pendingEvents.size() >= 10) {
                flushPending(event);
            } else {
                pendingEvents.add(event);
            }
        } else {
            flushPending(event);
        }
    }

    private void flushPending(AnalyticsEvent e) {
        if (pendingEvents != null && pendingEvents.size() > 0) {
            Iterator<AnalyticsEvent> iterator = pendingEvents.iterator();
            while (iterator.hasNext()) {
                AnalyticsEvent nextEvent = iterator.next();
                sendEvent(nextEvent);
            }
            pendingEvents.clear();
            // Dropping the list lets the next held event start a fresh one.
            pendingEvents = null;
        }
        sendEvent(e);
    }

    private void sendEvent(AnalyticsEvent e) {
    }

    private String getCampaignSource() {
        // The placeholder is the field's initial value; once a real campaign is cached, the ad
        // config is no longer read.
        if (!"utm_source=hope&utm_medium=hope&utm_campaign=hope".equals(campaignParams)) return campaignParams;

        AdConfig adConfig = ((MainActivity) MainActivity.getInstance()).getAdModule().getConfig();
        String source = adConfig.getCampaign();
        if (!TextUtils.isEmpty(source)) {
            campaignParams = source;
        }

        return campaignParams;
    }

    private void logDebug(String category, String action, String label, Long value) {
        if (!isDebugEnabled()) return;

        // The value is not part of this log line.
        Log.i("GoogleAnalyticsImpl", category + " | " + action + " | " + label);
    }

    private boolean isDebugEnabled() {
        return debugEnabled;
    }

    private void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }
}
