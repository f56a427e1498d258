/*
 * Lists each ad or feature scene with its config key and the ad kind that decides how it loads.
 * Each method looks up the scene's placement in MainActivity's ad module on every call and passes
 * the call to that placement's AdLoader. Nothing is cached on the constant, so a placement
 * replaced in the module takes effect on the next call.
 */
package superb;

import android.view.View;

/**
 * One constant per ad or feature scene. The key names the scene in the poster_msg_* messages
 * (msg.obj) and in the ad config; the kind picks how its ad loads and shows.
 */
public enum FeatureSwitch {
    SPLASH("splash", AdLoader.INTERSTITIAL),
    VIDEO_BROWSER_SITES("video_browser_sites", AdLoader.VIEW),
    TOOL_CARD_WEB("tool_card_web", AdLoader.VIEW),
    HOME_GAME_BOX("home_game_box", AdLoader.VIEW),
    CHARGING_SCREEN("charging_screen", AdLoader.VIEW),
    UNLOCK_WEBSITE("unlock_website", AdLoader.REWARD),
    DOWNLOAD_INFO("download_info", AdLoader.VIEW),
    PLAY_DETAIL("play_detail", AdLoader.VIEW),
    DOWNLOADING("downloading", AdLoader.VIEW),
    DOWNLOADED("downloaded", AdLoader.VIEW),
    APP_INSTALL("app_install", AdLoader.VIEW),
    APP_UNINSTALL("app_uninstall", AdLoader.VIEW),
    APP_INSTALL_DEFER("app_install_defer", AdLoader.VIEW),
    APP_UNINSTALL_DEFER("app_uninstall_defer", AdLoader.VIEW),
    TRIGGER("trigger", AdLoader.INTERSTITIAL),
    PLAY_VIDEO("play_video", AdLoader.INTERSTITIAL),
    WEB_SITE_PAGE("web_site_page", AdLoader.VIEW),
    BACK_HOME("back_home", AdLoader.INTERSTITIAL),
    APP_OUTER_AD("app_outer_ad", AdLoader.INTERSTITIAL),
    WEATHER("weather", AdLoader.VIEW),
    WEATHER_CLOSE("weather_close", AdLoader.INTERSTITIAL),
    SWIPE("swipe", AdLoader.VIEW),
    SWIPE_CLOSE("swipe_close", AdLoader.INTERSTITIAL),
    FUNC_SWIPE("func_swipe", AdLoader.NONE),
    FUNC_SHARE("func_share", AdLoader.NONE),
    FUNC_RATE("func_rate", AdLoader.NONE),
    FUNC_OFFER("func_offer", AdLoader.INTERSTITIAL),
    SPINNING_REWARD("spinning_reward", AdLoader.REWARD),
    FUNCTION_GIFT("function_gift", AdLoader.INTERSTITIAL),
    FUNCTION_GIFT_NOTIFY("function_gift_notify", AdLoader.INTERSTITIAL);

    private final String key;
    /**
     * One of the AdLoader kind constants; NONE marks the scenes listed only as feature switches.
     */
    final int kind;

    FeatureSwitch(String key, int kind) {
        this.key = key;
        this.kind = kind;
    }

    public String getKey() {
        return key;
    }

    /**
     * Null for an unknown key.
     */
    public static FeatureSwitch byKey(String key) {
        // A linear scan over all constants: byKey("swipe") returns SWIPE. A null key also returns
        // null, because equals(null) is false.
        for (FeatureSwitch fs : values()) {
            if (fs.key.equals(key)) {
                return fs;
            }
        }
        return null;
    }

    public RemoteAdPlacement getPlacement() {
        // Needs the app instance to be a MainActivity. The placement map is keyed by this
        // constant.
        return ((MainActivity) AppContext2.getInstance()).getAdModule().getPlacements().get(this);
    }

    public AdLoader getController() {
        return getPlacement().getController();
    }

    public boolean isEnabled() {
        return getPlacement().isEnabled();
    }

    public boolean load() {
        return getController().load();
    }

    public boolean isLoaded() {
        return getController().isLoaded();
    }

    public boolean show() {
        // Calls the loader's show with false.
        return getController().show(false);
    }

    public void hide() {
        getController().hide();
    }

    public boolean isShowing() {
        return getController().isShowing();
    }

    public void release() {
        getController().release();
    }

    public View getAdView() {
        return getController().getView();
    }
}
