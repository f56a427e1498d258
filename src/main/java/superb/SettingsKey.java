/*
 * A single shared instance that reads and writes string and boolean settings in the "settings_key"
 * private preferences file. The file is fetched from the application context on each call, and
 * writes use apply, so the new value can be read at once while the disk write finishes in the
 * background.
 */
package superb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings ("temp_mode", "REFERRER_GA", ...), kept in the application's
 * shared preferences.
 */
public class SettingsKey {
    private static final SettingsKey INSTANCE = new SettingsKey();

    public static SettingsKey getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // AppContext2's instance must exist before any setting is read or written.
        return AppContext2.getInstance().getSharedPreferences("settings_key", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
