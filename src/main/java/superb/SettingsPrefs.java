/*
 * Wraps two private SharedPreferences files. One holds the first-start flag; the other holds the
 * developer-mode, age-18 and agreement flags and the home website string. Each getter supplies a
 * default when the key is absent.
 */
package superb;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs extends BasePrefs {

    private SharedPreferences startInfoPrefs;
    private SharedPreferences sequenceConfigPrefs;

    public SettingsPrefs(Context context) {
        super(context);
        startInfoPrefs = context.getSharedPreferences("start_info_pref", Context.MODE_PRIVATE);
        sequenceConfigPrefs = context.getSharedPreferences("sequence_config_pref", Context.MODE_PRIVATE);
    }

    public void setFirstStart(boolean firstStart) {
        SharedPreferences.Editor editor = startInfoPrefs.edit();
        editor.putBoolean("first_start", firstStart);
        // commit() writes synchronously, unlike the apply() used by the other setters, so the flag
        // is already written when this returns.
        editor.commit();
    }

    public boolean getFirstStart() {
        // Defaults to true, so a fresh install reads as a first start until setFirstStart(false)
        // is called.
        return startInfoPrefs.getBoolean("first_start", true);
    }


    public boolean getDeveloperMode() {
        return sequenceConfigPrefs.getBoolean("key_open_developer", false);
    }

    public void setDeveloperMode(boolean isOpenDev) {
        sequenceConfigPrefs.edit().putBoolean("key_open_developer", isOpenDev).apply();
    }

    public boolean getAge18Disable() {
        return sequenceConfigPrefs.getBoolean("first_18_disable", false);
    }

    public void setAge18Disable(boolean disabled) {
        sequenceConfigPrefs.edit().putBoolean("first_18_disable", disabled).apply();
    }

    /**
     * Whether the user has agreed to the main page; until then the home page is shown.
     */
    public boolean isAgreed() {
        return sequenceConfigPrefs.getBoolean("key_agreed", false);
    }

    public String getHomeWebsiteData() {
        // Returns an empty string when nothing has been stored.
        return sequenceConfigPrefs.getString("home_website_data", "");
    }

    public void setHomeWebsiteData (String data) {
        sequenceConfigPrefs.edit().putString("home_website_data", data).apply();
    }

    /**
     * Keeps the config the server sends: its "sites" are the home website data; its "update" goes
     * to the app's update check.
     */
    public void applyConfig(String json) {
        // The raw json is stored before the update check runs, and MainActivity.getInstance() must
        // return a MainActivity, or the cast throws.
        setHomeWebsiteData(json);
        ((MainActivity) MainActivity.getInstance()).checkUpdate(json);
    }
}
