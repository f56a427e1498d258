package superb;

import android.content.Context;
import android.content.SharedPreferences;

import com.poster.ads.SdkApp;

/**
 * Front of the ad service: the channel the placements are read for, and the service itself
 * (mSdkApp, whose ad config DebugActivity clears by reflection).
 */
public class AdManager {
    private static AdManager instance;
    private final Context context;
    private final SdkApp mSdkApp;
    private final SharedPreferences prefs;

    private AdManager(Context context) {
        this.context = context;
        mSdkApp = new SdkApp(context);
        prefs = context.getSharedPreferences("ad_manager", Context.MODE_PRIVATE);
    }

    public static synchronized AdManager getInstance() {
        if (instance == null || instance.context != AppContext2.getInstance()) {
            instance = new AdManager(AppContext2.getInstance());
        }
        return instance;
    }

    SdkApp.AdsModule getAds() {
        return mSdkApp.getAdsModule();
    }

    /**
     * "organic" until a channel is set.
     */
    public String getChannel() {
        return prefs.getString("channel", "organic");
    }

    /**
     * Stores the channel and reads every placement's settings for it.
     */
    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
        sync();
    }

    public void sync() {
        MainModule module = ((MainActivity) AppContext2.getInstance()).getAdModule();
        if (module != null) {
            module.refreshPlacements();
        }
    }
}
