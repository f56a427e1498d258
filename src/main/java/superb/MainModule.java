package superb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * The ad module ("ad_module"): the scenes' placements for the current channel, the user's ad
 * state and the ad config. It starts the ad service, loads the ad settings of the server's config
 * and reports poster_msg_ad_sdk_init_finish.
 */
public class MainModule extends BaseModule {
    private final MainActivity app;
    private final Map<FeatureSwitch, RemoteAdPlacement> placements = new EnumMap<>(FeatureSwitch.class);
    private final UserState userState;
    private final AdConfig config;
    private boolean initialized;

    public MainModule(MainActivity app, String name) {
        super(app, name);
        this.app = app;
        SharedPreferences prefs = app.getSharedPreferences(name, Context.MODE_PRIVATE);
        userState = new UserState(prefs);
        config = new AdConfig(prefs, userState);
        for (FeatureSwitch fs : FeatureSwitch.values()) {
            RemoteAdPlacement placement;
            if (fs == FeatureSwitch.SPINNING_REWARD) {
                placement = new SpinningReward(fs);
            } else if (fs == FeatureSwitch.FUNC_SHARE) {
                placement = new ShareHandler(fs);
            } else {
                placement = new RemoteAdPlacement(fs);
            }
            placements.put(fs, placement);
        }
        AppInitializer.initialize(app);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPackageChanged(intent);
            }
        }, packages);
        IntentFilter power = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onPowerChanged(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
            }
        }, power);
        new Handler(Looper.getMainLooper()).post(this::onAdServiceReady);
    }

    /**
     * Plugging in opens the charging screen while the charging flag is on; unplugging closes it.
     */
    private void onPowerChanged(boolean connected) {
        if (!connected) {
            app.sendMessage(R.id.msg_cleaner_hide_smart_charging_view);
        } else if (userState.isChargingEnabled()) {
            app.sendMessage(R.id.msg_cleaner_show_smart_charging_view);
        }
    }

    /**
     * An app install or removal goes to the app as poster_msg_ad_smart_monitor_app_info, with the
     * app's name, icon and APK size when it is installed. Updates of an installed app are skipped.
     */
    private void onPackageChanged(Intent intent) {
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        AdEvent event = new AdEvent();
        event.setAction(intent.getAction());
        event.setLabel(packageName);
        try {
            PackageManager pm = app.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            event.setApp(String.valueOf(pm.getApplicationLabel(info)), pm.getApplicationIcon(info),
                    info.sourceDir == null ? 0L : new File(info.sourceDir).length());
        } catch (PackageManager.NameNotFoundException e) {
            event.setApp(packageName, null, 0L);
        }
        Message msg = Message.obtain();
        msg.what = R.id.poster_msg_ad_smart_monitor_app_info;
        msg.obj = event;
        app.sendMessage(msg);
    }

    private void onAdServiceReady() {
        refreshPlacements();
        AdConfigLoader.load(app, this);
        initialized = true;
        Message msg = Message.obtain();
        msg.what = R.id.poster_msg_ad_sdk_init_finish;
        app.sendMessage(msg);
    }

    /**
     * Applies the current channel's settings to every placement.
     */
    void refreshPlacements() {
        for (RemoteAdPlacement placement : placements.values()) {
            placement.refresh();
        }
    }

    public Map<FeatureSwitch, RemoteAdPlacement> getPlacements() {
        return placements;
    }

    public UserState getUserState() {
        return userState;
    }

    public AdConfig getConfig() {
        return config;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Ads are off for a subscriber.
     */
    public boolean isEnabled() {
        return !app.isSubscribed();
    }

    /**
     * What the ad service knows of this user, kept in the module's preferences; the referrer is the
     * app setting "REFERRER_GA" and the swipe flag is SwipeSettings' "swipe_toggle".
     */
    public static class UserState {
        private final SharedPreferences prefs;

        UserState(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getUserId() {
            String id = prefs.getString("user_id", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("user_id", id).apply();
            }
            return id;
        }

        public String getReferrer() {
            return SettingsKey.getInstance().getString("REFERRER_GA", "");
        }

        public void setReferrer(String referrer) {
            SettingsKey.getInstance().putString("REFERRER_GA", referrer);
        }

        public void setSwipeEnabled(boolean enabled) {
            AppContext2.getInstance().getSharedPreferences("swipe_settings", Context.MODE_PRIVATE).edit()
                    .putBoolean("swipe_toggle", enabled).apply();
        }

        public void setChargingEnabled(boolean enabled) {
            prefs.edit().putBoolean("charging_enabled", enabled).apply();
        }

        public boolean isChargingEnabled() {
            return prefs.getBoolean("charging_enabled", false);
        }
    }
}
