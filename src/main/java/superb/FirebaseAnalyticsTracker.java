/*
 * Sends each tracked event to Firebase Analytics as a named event, possibly a second short
 * screen-style event, and on to the app's ad tracker, with a log line first when developer mode
 * was on at construction. Both track overloads build an AnalyticsEvent that dispatchEvent passes
 * to four outputs in a fixed order. Before each Firebase event the channel user properties are
 * recomputed from the current referrer. The adNetworks list, filled in the constructor, decides
 * which ad labels also produce a screen event.
 */
package superb;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseAnalyticsTracker implements AnalyticsTracker {
    private FirebaseAnalytics firebase;
    private boolean debugEnabled;
    private List<String> adNetworks;

    /**
     * The context must be the MainActivity, because the settings lookup casts to it; the debug
     * flag is read once here and changes later only through setDebugEnabled.
     */
    public FirebaseAnalyticsTracker(AppContext2 context) {
        SettingsPrefs prefs = ((MainActivity) context).getSettingsPrefs();
        setDebugEnabled(prefs.getDeveloperMode());
        firebase = FirebaseAnalytics.getInstance(context);
        firebase.setAnalyticsCollectionEnabled(true);
        initAdNetworks();
    }

    /**
     * The names added here are matched as substrings of ad labels in logScreenEvent.
     */
    private void initAdNetworks() {
        if (adNetworks == null) {
            adNetworks = new ArrayList<>();
        }

        adNetworks.add("facebook");
        adNetworks.add("admob");
        adNetworks.add("adx");
    }

    @Override
    public void track(String category, String action, String label) {
        trackEvent(category, action, label, null, false);
    }

    /**
     * Any call through this overload is marked as an ad event, even with a null value, while the
     * three-argument overload never is.
     */
    @Override
    public void track(String category, String action, String label, Long value) {
        trackEvent(category, action, label, value, true);
    }

    private void trackEvent(String category, String action, String label, Long value, boolean isAd) {
        dispatchEvent(new AnalyticsEvent(category, action, label, value, isAd));
    }

    /**
     * Each output gets the same event object; logFirebaseEvent and logScreenEvent each refresh the
     * channel properties, so they are set twice per dispatched event.
     */
    private void dispatchEvent(AnalyticsEvent e) {
        logDebug(e);
        logFirebaseEvent(e);
        logScreenEvent(e);
        forwardToAdTracker(e);
    }

    private void logFirebaseEvent(AnalyticsEvent e) {

        Bundle params = new Bundle();
        // Example: a non-ad event with action "play" is logged as "fun_play_event", and an ad
        // event with action "show" as "ad_show_event".
        String event = (e.isAd ? "ad_" : "fun_") + e.action + "_event";

        params.putString("item_category", e.category);

        if (e.label != null) {
            params.putString("label", e.label);
        }

        if (e.value != null) {
            params.putLong("value", e.value);
        }

        // The properties are set just before logEvent so this event carries the channel of the
        // referrer at this moment.
        refreshUserProperties();

        firebase.logEvent(event, params);
    }

    private void logScreenEvent(AnalyticsEvent e) {
        String screenName = "";
        if (e.isAd) {
            if ("show".equals(e.action) && e.label != null) {
                // The label is checked first, because the method reference evaluates e.label at
                // once.
                boolean knownNetwork = adNetworks.stream().anyMatch(e.label::contains);
                if (knownNetwork) {
                    // Example: label "facebook_interstitial_home" becomes "fb_in_home"; an ad
                    // label naming no listed network, or any ad action other than "show", leaves
                    // the name empty.
                    screenName = e.label.replace("facebook", "fb").replace("interstitial", "in");
                }
            }
        } else {
            // Example: category "video", action "play", label "home" gives "video_play_home"; a
            // null label becomes the text "null" inside the name.
            screenName = e.category + "_" + e.action + "_" + e.label;
        }

        refreshUserProperties();

        // Firebase event names may not exceed 40 characters
        if (screenName.length() > 40) {
            screenName = screenName.substring(0, 40);
        }

        // Names of 40 characters or fewer pass unchanged; an empty name skips logging entirely.
        if (!screenName.isEmpty()) {
            firebase.logEvent(screenName, null);
        }
    }

    private void forwardToAdTracker(AnalyticsEvent event) {
        // The ad tracker is fetched from the app singleton on each event and receives ad and
        // non-ad events alike.
        AdTracker tracker = ((MainActivity) AppContext2.getInstance()).getLoggerModule();
        AdEvent adEvent = new AdEvent();
        adEvent.setAction(event.action);
        adEvent.setCategory(event.category);
        // Non-ad labels are joined the same way as the screen name but are not cut to 40
        // characters.
        adEvent.setLabel(event.isAd ? event.label : (event.category + "_" + event.action + "_" + event.label));
        tracker.log(adEvent);
    }

    private void logDebug(AnalyticsEvent e) {
        if (!isDebugEnabled()) return;

        Log.i("FireBaseAnalyticsImpl", e.category + " | " + e.action + " | " + e.label + (e.value == null ? "" : " | " + e.value));
    }

    private String getReferrer() {
        // Prefers the referrer held by the ad module's user state and falls back to the stored
        // "REFERRER_GA" string, which defaults to empty.
        MainModule mainModule = (MainModule) MainActivity.getInstance().getModule("ad_module");
        if (mainModule != null) {
            return mainModule.getUserState().getReferrer();
        } else {
            return SettingsKey.getInstance().getString("REFERRER_GA", "");
        }
    }

    private boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    private void refreshUserProperties() {
        setChannelProperties();
    }

    private void setChannelProperties() {
        String campaignSource = getReferrer();

        String campaignChannel = "";
        String campaignChannelSub = "";
        // With no referrer both properties are set to empty strings, replacing any channel set for
        // an earlier event.
        if (!ResourceStrings.isEmpty(campaignSource)) {
            Map<String, String> campaignParams = ChannelParser.parse(campaignSource);
            campaignChannel = ChannelParser.channel(campaignParams);
            campaignChannelSub = ChannelParser.subChannel(campaignParams);
        }

        firebase.setUserProperty("ch", campaignChannel);
        firebase.setUserProperty("ch_sub", campaignChannelSub);
    }
}
