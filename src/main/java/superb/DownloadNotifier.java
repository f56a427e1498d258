/*
 * Drives download notifications from app messages. Start and retry messages post a 0% progress
 * notification keyed by the task id. Failure, cancel and delete messages remove it, and completion
 * swaps it for a separate completion notification. While the SiteRepository or the
 * DownloadItemStore reports any item with status 5, a DownloadProgressHandler on the "download"
 * HandlerThread refreshes each such item's progress every 2 seconds and re-posts itself. On API 26
 * and above, two channels are created: a silent one for progress and an alerting one for
 * completion.
 */
package superb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadNotifier {

    // 通知管理器
    private NotificationManagerCompat notifier;
    // Handler
    DownloadProgressHandler handler;
    // Worker工作线程
    private HandlerThread workerThread;
    // AppContext对象
    private MainActivity context;
    // 下载完成后的提醒音
    private Uri notificationSoundUri;

    public DownloadNotifier(AppContext2 appContext) {
        // The application context must be a MainActivity. The worker thread started here backs the
        // handler, so progress refreshes run off the caller's thread.
        context = (MainActivity) appContext.getApplicationContext();
        notifier = NotificationManagerCompat.from(context);
        workerThread = new HandlerThread("download");
        workerThread.start();
        handler = new DownloadProgressHandler(this, workerThread.getLooper());
        notificationSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.download_completed);
    }

    public void onMessage(Message message) {
        // This runs on every message. On API 26+, creating a channel whose id already exists does
        // not reset its importance or sound.
        createNotificationChannels();

        if (message.what == R.id.msg_video_download_status_start
                || message.what == R.id.msg_m3u8_download_status_download_start
                || message.what == R.id.msg_video_download_status_retry) {
            // message.obj must be a HistoryItem or null; any other object throws
            // ClassCastException here.
            HistoryItem taskItem = (HistoryItem) message.obj;

            if (taskItem != null) {
                showPendingNotification(taskItem);
            }

            List<HistoryItem> tasks = getActiveTasks();
            // The hasMessages(0) check keeps a single polling chain, so a second start while a
            // message is queued adds nothing. If no item has status 5 yet, nothing is queued.
            if (!tasks.isEmpty() && !handler.hasMessages(0)) {
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        } else if (message.what == R.id.msg_video_download_status_fail
                || message.what == R.id.msg_m3u8_download_status_download_fail
                || message.what == R.id.msg_action_video_download_delete
                || message.what == R.id.msg_action_video_download_file_attributes_error
                || message.what == R.id.msg_video_download_status_cancel) {
            HistoryItem taskItem = (HistoryItem) message.obj;
            if (taskItem != null) {
                cancelNotification(taskItem);
            }
        } else if (message.what == R.id.msg_video_download_status_complete) {
            HistoryItem taskItem = (HistoryItem) message.obj;
            if (taskItem != null) {
                cancelNotification(taskItem);
                showCompletedNotification(taskItem);
            }
        }
    }

    private void showPendingNotification(HistoryItem item) {
        // The long id is narrowed to int, keeping its low 32 bits, so 4294967297 becomes 1.
        // updateProgressNotification and cancelNotification narrow the same way, so all three
        // address one notification.
        int notificationId = (int) item.getId();
        Intent intent = new Intent(context, ActivityClassRegistry.getVideoLaunchClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_id", item.getId());
        intent.putExtra("from", 2);
        intent.putExtra("show_style", 1);
        // Using the notification id as the request code gives each task its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with that code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "superb_browser_download");
        applyDefaultStyle(builder);
        builder.setContentTitle(item.getTitle());
        builder.setContentIntent(pendingIntent);
        builder.setProgress(100, 0, false);
        notifier.notify(notificationId, builder.build());
    }

    /**
     * Called from DownloadProgressHandler on the worker thread. Posting under the same id replaces
     * the pending notification, and setOnlyAlertOnce stops each update from alerting again.
     */
    final void updateProgressNotification(HistoryItem item) {
        int notificationId = (int) item.getId();
        Intent intent = new Intent(context, ActivityClassRegistry.getVideoLaunchClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_id", item.getId());
        intent.putExtra("from", 2);
        intent.putExtra("show_style", 1);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "superb_browser_download");
        applyDefaultStyle(builder);
        builder.setContentTitle(item.getTitle());
        builder.setContentIntent(pendingIntent);
        int percent = computeProgressPercent(item);
        builder.setProgress(100, percent, false);
        notifier.notify(notificationId, builder.build());
    }

    private void showCompletedNotification(HistoryItem item) {
        if (item == null) {
            return;
        }

        if (item instanceof DownloadItem) {
            DownloadItem localItem = (DownloadItem) item;
            localItem.markCompleted();
        }

        Intent intent = new Intent(context, ActivityClassRegistry.getVideoLaunchClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("show_style", 2);
        // Counting down from Integer.MAX_VALUE keeps this id apart from the progress id: task 5
        // gets 2147483642 while its progress notification used 5, so cancelling task 5 leaves this
        // one.
        int notificationId = (int)(Integer.MAX_VALUE - item.getId());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "superb_download_completed");
        builder.setContentTitle(item.getTitle());
        builder.setContentIntent(pendingIntent);
        builder.setContentText(context.getResources().getString(R.string.exo_download_completed));
        builder.setColor(Color.WHITE);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setSmallIcon(R.drawable.video_info_item_download);
        builder.setAutoCancel(true);
        // Before API 26 there are no channels, so the sound and vibration are played here, and any
        // exception is swallowed so the notification is still posted. From API 26 on, the
        // superb_download_completed channel supplies them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                playCompletionRingtone();
                vibrate();
            } catch (Exception e) {

            }
        }
        notifier.notify(notificationId, builder.build());
    }

    private void cancelNotification(HistoryItem item) {
        int notificationId = (int) item.getId();
        notifier.cancel(notificationId);
    }

    private void applyDefaultStyle(NotificationCompat.Builder builder) {
        builder.setContentText("")
                .setSmallIcon(R.drawable.video_info_item_download)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setColor(Color.WHITE);
    }

    private int computeProgressPercent(HistoryItem item) {
        double received = 0.0f;
        long total = 0L;

        if (item instanceof DownloadItem) {
            DownloadItem dlItem = (DownloadItem) item;
            received = dlItem.getProgress();
            total = dlItem.getTotalSize();
        }

        // A total of 0 returns 0 before the division, and so does every item that is not a
        // DownloadItem.
        if (total == 0L) {
            return 0;
        }

        double percentage = received / (double) total;
        // 512 received of 2048 gives 0.25 and so 25; the cast truncates, so 0.999 gives 99.
        return (int) (percentage * 100.0f);
    }

    private void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String appName = ResourceStrings.getString(context, R.string.app_monthly);
            String desc = ResourceStrings.getString(context, R.string.app_yearly);
            // These channel ids must match the ids passed to NotificationCompat.Builder. The
            // progress channel is low importance, silent and hidden on the lock screen.
            NotificationChannel channel = new NotificationChannel("superb_browser_download",
                    appName, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            NotificationChannel channel2 = new NotificationChannel("superb_download_completed",
                    appName, NotificationManager.IMPORTANCE_HIGH);
            channel2.setLightColor(Color.GRAY);
            channel2.enableVibration(true);
            channel2.enableLights(true);
            channel2.setDescription(desc);
            // The pattern waits 1000 ms, then vibrates for 500 ms.
            channel2.setVibrationPattern(new long[]{1000, 500});
            channel2.setShowBadge(false);

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                    .build();

            channel2.setSound(notificationSoundUri, attributes);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannels(Arrays.asList(channel2, channel));
        }
    }

    /**
     * Merges the downloading tasks (status 5) of both stores. An empty result stops the polling.
     */
    final List<HistoryItem> getActiveTasks() {
        SiteRepository downloadHelper = context.getSiteRepository();
        DownloadItemStore taskHelper = context.getDownloadItemStore();
        ArrayList<HistoryItem> allTasks = new ArrayList<>();
        // The raw List results are added without element type checks, so every element is assumed
        // to be a HistoryItem.
        List videoTasks = downloadHelper.getItems(5);
        List localTasks = taskHelper.getItems(5);

        allTasks.addAll(videoTasks);
        allTasks.addAll(localTasks);

        return allTasks;
    }

    private void playCompletionRingtone() {
        Ringtone ringtone = RingtoneManager.getRingtone(context, notificationSoundUri);
        ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
        ringtone.play();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
    }
}
