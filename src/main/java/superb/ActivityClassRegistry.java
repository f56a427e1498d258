package superb;


/**
 * Single place that maps each component to its class. AboutActivity gets its web page target
 * through getWebActivityClass.
 */
public class ActivityClassRegistry {

    /**
     * The first five getters return a raw Class, while the rest return Class<?>. Callers passing
     * either to Intent.setClass behave the same.
     */
    public static Class getMainActivityClass() {
        return SettingActivity.class;
    }

    public static Class getWebViewClass() {
        return HostActivity.class;
    }

    public static Class getSplashClass() {
        return SmartChargingActivity.class;
    }

    public static Class getHomeClass() {
        return AppOuterAdActivity.class;
    }

    public static Class getCleanerClass() {
        return SmartMonitorActivity.class;
    }

    public static Class<?> getResultClass() {
        return SmartMonitorUninstallActivity.class;
    }

    public static Class<?> getNotificationClass() {
        return GiftActivity.class;
    }

    public static Class<?> getServiceClass() {
        return GameBoxActivity.class;
    }

    public static Class<?> getReceiverClass() {
        return WallpaperGiftActivity.class;
    }

    public static Class<?> getDialogClass() {
        return VideoLaunchActivity.class;
    }

    public static Class<?> getPermissionClass() {
        return PlayerActivity.class;
    }

    public static Class<?> getSettingsClass() {
        return EnterActivity.class;
    }

    public static Class<?> getHistoryClass() {
        return NoBackActivity.class;
    }

    public static Class<?> getDownloadClass() {
        return AboutActivity.class;
    }

    public static Class<?> getBookmarkClass() {
        return DebugActivity.class;
    }

    public static Class<?> getWebActivityClass() {
        return HelpActivity.class;
    }

    public static Class<?> getHelpClass() {
        return SplashActivity.class;
    }
}
