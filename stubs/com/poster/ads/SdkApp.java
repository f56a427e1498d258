// Stand-in for the "poster" ad mediation SDK (the service behind the app's poster_msg_* messages):
// it stores the ad config, serves a placeholder banner that says "Ad" and shows interstitials as a
// plain "Ad" screen (AdActivity), reporting through AdCallback.
package com.poster.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class SdkApp {
    private final AdsModule adsModule;

    public SdkApp(Context context) {
        adsModule = new AdsModule(context);
    }

    public AdsModule getAdsModule() {
        return adsModule;
    }

    public interface AdCallback {
        void onLoaded(View view);

        void onShown();

        void onClosed(boolean rewarded);
    }

    public static class AdsModule {
        static final Map<String, AdCallback> SHOWING = new HashMap<>();
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final AdsSharedPrefManager prefManager;

        AdsModule(Context context) {
            this.context = context;
            this.prefManager = new AdsSharedPrefManager(context);
        }

        public AdsSharedPrefManager getAdsSharedPrefManager() {
            return prefManager;
        }

        /** Reports on the main thread, as the SDK does: a placeholder view, or null for a full-screen ad. */
        public void load(String key, boolean fullScreen, AdCallback callback) {
            handler.post(() -> callback.onLoaded(fullScreen ? null : new AdView(context)));
        }

        public void show(String key, boolean rewarded, AdCallback callback) {
            SHOWING.put(key, callback);
            Intent intent = new Intent(context, AdActivity.class)
                    .putExtra("key", key).putExtra("rewarded", rewarded)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static class AdsSharedPrefManager {
        private final SharedPreferences prefs;

        AdsSharedPrefManager(Context context) {
            prefs = context.getSharedPreferences("poster_ads", Context.MODE_PRIVATE);
        }

        public void saveAdConfig(String config) {
            prefs.edit().putString("ad_config", config).apply();
        }
    }
}
