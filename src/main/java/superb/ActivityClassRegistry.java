/*
 * Maps each screen role to the concrete Activity class that serves it, so callers such as
 * AboutActivity start screens with Intent.setClass through these getters instead of naming the
 * classes. Every getter returns one fixed class; the first five use a raw Class type, the rest
 * Class<?>.
 */
package superb;


public class ActivityClassRegistry {

    public static Class getSettingClass() {
        return SettingActivity.class;
    }

    public static Class getSubscribeClass() {
        // The subscribe role is served by HostActivity, not by a class with a matching name.
        return HostActivity.class;
    }

    public static Class getSmartChargingClass() {
        return SmartChargingActivity.class;
    }

    public static Class getAppOuterAdClass() {
        return AppOuterAdActivity.class;
    }

    public static Class getSmartMonitorClass() {
        return SmartMonitorActivity.class;
    }

    public static Class<?> getSmartMonitorUninstallClass() {
        return SmartMonitorUninstallActivity.class;
    }

    public static Class<?> getGiftClass() {
        return GiftActivity.class;
    }

    public static Class<?> getGameBoxClass() {
        return GameBoxActivity.class;
    }

    public static Class<?> getWallpaperGiftClass() {
        return WallpaperGiftActivity.class;
    }

    public static Class<?> getVideoLaunchClass() {
        return VideoLaunchActivity.class;
    }

    public static Class<?> getPlayerClass() {
        return PlayerActivity.class;
    }

    public static Class<?> getMainScreenClass() {
        return EnterActivity.class;
    }

    public static Class<?> getLauncherClass() {
        return NoBackActivity.class;
    }

    public static Class<?> getAboutClass() {
        return AboutActivity.class;
    }

    public static Class<?> getDebugClass() {
        return DebugActivity.class;
    }

    public static Class<?> getWebActivityClass() {
        // The terms and privacy links from the about screen open in HelpActivity.
        return HelpActivity.class;
    }

    public static Class<?> getSplashClass() {
        return SplashActivity.class;
    }
}
