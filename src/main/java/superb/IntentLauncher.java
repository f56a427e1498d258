/*
 * Builds intents and launches them through ActivityLauncher: the video launch screen in two
 * styles, the player for a local file, and any url in an external viewer. show_style 1 and 2 open
 * the same target class in home and search styles.
 */
package superb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class IntentLauncher {

    public static void openBrowserHome(Context context) {
        Intent intent = new Intent(context, ActivityClassRegistry.getVideoLaunchClass());
        intent.putExtra("show_style", 1);
        ActivityLauncher.launch(context, intent);
    }

    public static void openBrowserSearch(Context context) {
        Intent intent = new Intent(context, ActivityClassRegistry.getVideoLaunchClass());
        intent.putExtra("show_style", 2);
        ActivityLauncher.launch(context, intent);
    }

    public static void openVideoPlayer(Context context, String path) {
        File file = new File(path);
        Uri uri = null;
        // API 24 起需通过 FileProvider 提供文件 Uri
        if (Build.VERSION.SDK_INT >= 24) {
            // The content uri comes from a FileProvider under the app's authority. The
            // read-permission flag added below lets the player open it.
            uri = FileProvider.getUriForFile(MainActivity.getInstance(),
                    "com.fosteerr.superb.browser.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        // The intent is built with the main activity instance but launched with the given context.
        Intent playerIntent = new Intent(MainActivity.getInstance(), ActivityClassRegistry.getPlayerClass());
        playerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // 设置Intent的Data和Type属性
        playerIntent.setDataAndType(uri, "video/*");
        playerIntent.putExtra("from", 1);
        ActivityLauncher.launch(context, playerIntent);
    }

    public static void startIntent(Intent intent) {
        ActivityLauncher.launch(MainActivity.getInstance(), intent);
    }

    // 打开外部浏览器
    public static void openUrlInBrowser(String url) {
        Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // setFlags replaces any existing flags on the intent, leaving only FLAG_ACTIVITY_NEW_TASK.
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent(targetIntent);
    }

}
