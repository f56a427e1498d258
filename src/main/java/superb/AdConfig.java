/*
 * Holds the ad module's stored settings behind two sources: the campaign is read from the user
 * state's referrer, and Prefs wraps shared preferences for long values such as show times.
 */
package superb;

import android.content.SharedPreferences;

/**
 * The ad module's stored settings: the campaign the user came from and the scenes' show times.
 */
public class AdConfig {
    private final Prefs prefs;
    private final MainModule.UserState userState;

    AdConfig(SharedPreferences prefs, MainModule.UserState userState) {
        this.prefs = new Prefs(prefs);
        this.userState = userState;
    }

    public String getCampaign() {
        return userState.getReferrer();
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public static class Prefs {
        private final SharedPreferences prefs;

        Prefs(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * A key that was never written reads as 0.
         */
        public long getLong(String key) {
            return prefs.getLong(key, 0L);
        }

        public void putLong(String key, long value) {
            // apply() writes in the background, so the call returns before the value reaches
            // storage.
            prefs.edit().putLong(key, value).apply();
        }
    }
}
