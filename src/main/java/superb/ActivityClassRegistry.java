package superb;

import com.BackgroundService;
import com.BookmarkActivity;
import com.CleanerActivity;
import com.DialogActivity;
import com.DownloadActivity;
import com.EventReceiver;
import com.HelpActivity;
import com.HistoryActivity;
import com.HomeActivity;
import com.MainPageActivity;
import com.NotificationActivity;
import com.PermissionActivity;
import com.ResultActivity;
import com.SettingsActivity;
import com.SplashActivity;
import com.WebActivity;
import com.WebViewPage;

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
        return MainPageActivity.class;
    }

    public static Class getWebViewClass() {
        return WebViewPage.class;
    }

    public static Class getSplashClass() {
        return SplashActivity.class;
    }

    public static Class getHomeClass() {
        return HomeActivity.class;
    }

    public static Class getCleanerClass() {
        return CleanerActivity.class;
    }

    public static Class<?> getResultClass() {
        return ResultActivity.class;
    }

    public static Class<?> getNotificationClass() {
        return NotificationActivity.class;
    }

    public static Class<?> getServiceClass() {
        return BackgroundService.class;
    }

    public static Class<?> getReceiverClass() {
        return EventReceiver.class;
    }

    public static Class<?> getDialogClass() {
        return DialogActivity.class;
    }

    public static Class<?> getPermissionClass() {
        return PermissionActivity.class;
    }

    public static Class<?> getSettingsClass() {
        return SettingsActivity.class;
    }

    public static Class<?> getHistoryClass() {
        return HistoryActivity.class;
    }

    public static Class<?> getDownloadClass() {
        return DownloadActivity.class;
    }

    public static Class<?> getBookmarkClass() {
        return BookmarkActivity.class;
    }

    public static Class<?> getWebActivityClass() {
        return WebActivity.class;
    }

    public static Class<?> getHelpClass() {
        return HelpActivity.class;
    }
}
