package superb;

import android.content.Intent;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.io.File;

/**
 * Handles VideoDownloadItem downloads. Each action works on a single item, most actions check its
 * status first, and progress also feeds rateLimiter.
 */
public class VideoDownloadHandler extends DownloadHandler {
    /**
     * Lookups here return download records, which are cast to VideoDownloadItem.
     */
    private SiteRepository itemStore;
    /**
     * Holds the source VideoItem entries, read both to build download items and to mirror
     * progress.
     */
    private SessionStore videoStore;
    private VideoNotifier notifier;
    private MainActivity host;
    /**
     * Created here and fed only from updateProgress.
     */
    private RateLimiter rateLimiter;

    public void onRemoved(VideoDownloadItem item) {
    }

    public void onQueued(VideoDownloadItem item) {
    }

    public void onPaused(VideoDownloadItem item) {
    }

    @Override // superb.DownloadHandler
    public void handleStatus(int status, DownloadItem item) {
        // The cast throws ClassCastException if the base class passes any other DownloadItem type;
        // the other forwarding callbacks below behave the same way.
        handleStatus(status, (VideoDownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void updateProgress(DownloadItem item, long current) {
        updateProgress((VideoDownloadItem) item, current);
    }

    @Override // superb.DownloadHandler
    public void onItemRemoved(DownloadItem item) {
        onRemoved((VideoDownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void onItemQueued(DownloadItem item) {
        onQueued((VideoDownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void onItemPaused(DownloadItem item) {
        onPaused((VideoDownloadItem) item);
    }

    public VideoDownloadHandler(AppContext2 context) {
        super(context);
        // The context must be a MainActivity; the stores and notifier are fetched from it once and
        // shared by every action.
        host = (MainActivity) context;
        itemStore = host.getSiteRepository();
        videoStore = host.getSessionStore();
        notifier = host.getVideoNotifier();
        rateLimiter = new RateLimiter();
    }

    public void startDownload(VideoDownloadItem item) {
        try {
            itemStore.updateStatus(item, 5);
            // The size is fetched after the status is set to 5, so a failed storage check below
            // still leaves the new size on the item.
            item.setTotalSize(notifier.fetchSize(item));
            if (!CacheUtils.isStorageWritable(item.getFilePath())) {
                // This path logs two analytics events: this one, then "download_failed" inside
                // markFailed.
                Analytics.logEvent(this.context, "func", "download", "failed_sdcard_not_writable");
                markFailed(item, 116);
                return;
            }
            onBeforeStart(item);
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_start;
            msg.obj = item;
            // The item is touched before its message is sent, as in the other actions that send an
            // item.
            item.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void retryDownload(VideoDownloadItem item) {
        try {
            Message msg = Message.obtain();
            itemStore.updateStatus(item, 5);
            // Unlike startDownload, retry updates the notification to status 5 before the storage
            // check and does not fetch the size again.
            notifier.update(item.getId(), 5, item.getTotalSize(), item.getTitle());
            if (!CacheUtils.isStorageWritable(item.getFilePath())) {
                CacheUtils.isFileReady(new File(item.getFilePath()));
                markFailed(item, 116);
            } else {
                onBeforeStart(item);
                msg.what = R.id.msg_video_download_status_retry;
                msg.obj = item;
                item.touch();
                this.context.sendMessage(msg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cancelDownload(VideoDownloadItem item) {
        removeDownload(item);
    }

    public void removeDownload(VideoDownloadItem item) {
        try {
            // This path is reached from cancelDownload, the CANCEL intent and status 5; it sends
            // the cancel message, while deleteDownload sends the delete message.
            onBeforeDelete(item);
            this.itemStore.remove(item.getId());
            notifier.cancel(item.getId());
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_cancel;
            msg.obj = item;
            item.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void queueLater(VideoDownloadItem item) {
        try {
            itemStore.updateStatus(item, 6);
            // The size is refreshed after the status is written, as in startDownload; the
            // notification is not updated here.
            item.setTotalSize(notifier.fetchSize(item));
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_later;
            msg.obj = item;
            item.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pauseDownload(VideoDownloadItem item) {
        try {
            onBeforePause(item);
            // Status 6 is shared with failures and queued items; the pause message is what sets it
            // apart.
            itemStore.updateStatus(item, 6);
            // The third argument is the total size rounded up, as in markFailed.
            notifier.update(item.getId(), 6, Math.ceil(item.getTotalSize()), item.getTitle());
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_pause;
            msg.obj = item;
            item.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like removeDownload, but with the delete message instead of cancel.
     */
    public void deleteDownload(VideoDownloadItem item) {
        try {
            onBeforeDelete(item);
            this.itemStore.remove(item.getId());
            notifier.cancel(item.getId());
            Message msg = Message.obtain();
            msg.what = R.id.msg_action_video_download_delete;
            msg.obj = item;
            item.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An event with the raw status is tracked for every status but 0. Status 3 pauses here rather
     * than failing with 115.
     */
    public void handleStatus(int status, VideoDownloadItem item) {
        // Example: onDownloadComplete with a size mismatch calls this with 4, logging
        // "download_failed:4" here and "download_failed" again in markError.
        if (status != 0) Analytics.logEvent(this.context, "func", "download", "download_failed:" + status);
        if (status == 0) {
            onDownloadComplete(item);
        } else if (status == 2) {
            markFailed(item, 117);
        } else if (status == 4) {
            markError(item, 122);
        } else if (status == 5) {
            removeDownload(item);
        } else if (status == 3) {
            pauseDownload(item);
        } else {
            markFailed(item, 115);
        }
    }

    private void onDownloadComplete(VideoDownloadItem item) {
        try {
            long currentSize = CacheUtils.getFileSize(item.getFilePath());
            // The cast drops any fraction of the total. Example: a total of 5000000 with 5000000
            // bytes on disk completes; 4999000 bytes, or a total of 0, goes to handleStatus(4) and
            // so to markError with 122.
            long totalSize = (long) item.getTotalSize();
            // Only a known size that matches the file on disk counts as complete
            if (totalSize != 0 && currentSize == totalSize) {
                itemStore.updateStatus(item, 4);
                // The notification gets the progress here, not the total size used by the pause
                // and failure paths.
                notifier.update(item.getId(), 4, item.getProgress(), item.getTitle());
                Message msg = Message.obtain();
                msg.obj = item;
                item.touch();
                msg.what = R.id.msg_video_download_status_complete;
                this.context.sendMessage(msg);
                // The success event is logged only after the message is sent; an exception earlier
                // in the try skips it.
                Analytics.logEvent(this.context, "func", "download", "download_success");
            } else {
                handleStatus(4, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void markError(VideoDownloadItem item, int errorCode) {
        // Logged outside the try, so the event is recorded even if the store or notifier throws
        // below.
        Analytics.logEvent(this.context, "func", "download", "download_failed");
        try {
            itemStore.updateStatus(item, 9);
            notifier.update(item.getId(), 9, Math.ceil(item.getTotalSize()), item.getTitle());
            Message msg = Message.obtain();
            msg.obj = item;
            item.touch();
            msg.what = R.id.msg_action_video_download_file_attributes_error;
            msg.arg2 = errorCode;
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void markFailed(VideoDownloadItem item, int errorCode) {
        try {
            // Failure writes status 6, the only status RETRY accepts, so a failed item can be
            // retried through that intent.
            itemStore.updateStatus(item, 6);
            notifier.update(item.getId(), 6, Math.ceil(item.getTotalSize()), item.getTitle());
            Message msg = Message.obtain();
            msg.obj = item;
            item.touch();
            msg.what = R.id.msg_video_download_status_fail;
            msg.arg2 = errorCode;
            // Logged inside the try before sending, so a throw from the store or notifier skips
            // it.
            Analytics.logEvent(this.context, "func", "download", "download_failed");
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateProgress(VideoDownloadItem item, long current) {
        // The bytes received since the last report, passed to throttle after the store and
        // notification updates.
        long receivedBytes = current - item.getProgress();
        itemStore.updateProgress(item, (double) current);
        VideoItem exist = videoStore.findById(item.getId());
        // The VideoItem in videoStore, and the notification, are updated only when that copy
        // differs from the download item's progress.
        if (exist != null && exist.getProgress() != item.getProgress()) {
            exist.setProgress(item.getProgress());
            notifier.updateProgress(item.getId(), item.getProgress());
        }
        // Example: a stored progress of 4000 and a report of 6500 pass 2500 bytes to throttle.
        rateLimiter.throttle(receivedBytes);
    }

    @Override // superb.DownloadHandler
    public void handleIntent(Intent intent, int startId) {
        if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST".equals(intent.getAction())) {
            // Each action reads the id, defaulting to -49 when the extra is missing, and throws
            // IllegalStateException when the item is absent or its status is not the one that
            // action accepts.
            long itemId = intent.getLongExtra("download_item_id", -49L);
            VideoItem videoItem = videoStore.findById(itemId);
            if (videoItem == null) {
                throw new IllegalStateException("appItem is invalid: " + videoItem);
            }
            BusinessInfo businessInfo = (BusinessInfo) intent.getSerializableExtra("download_item_buss_id");
            VideoDownloadItem downloadItem = toDownloadItem(videoItem, businessInfo);
            Analytics.logEvent(this.context, "func", "download", "new_download");
            if (downloadItem != null) {
                // A download already at status 4 is not restarted; a short toast is shown instead.
                if (downloadItem.getStatus() != 4) {
                    startDownload(downloadItem);
                } else {
                    ToastUtils.showShort(this.context, ResourceStrings.getString(this.context, R.string.repeat_download_option));
                }
            }
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            // CANCEL accepts any status.
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(itemId);
            if (downloadItem == null) {
                throw new IllegalStateException("downloadItem is invalid: ");
            }
            removeDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_RETRY".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(itemId);
            // RETRY accepts only status 6, which pause, queueLater and failures leave behind.
            if (downloadItem == null || downloadItem.getStatus() != 6) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            retryDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_LATER".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            VideoItem videoItem = videoStore.findById(itemId);
            // The status checked here is the VideoItem's in videoStore, not a download item's, and
            // only 0 is accepted.
            if (videoItem == null || videoItem.getStatus() != 0) {
                throw new IllegalStateException("videoItem is invalid: " + videoItem);
            }
            BusinessInfo businessInfo = (BusinessInfo) intent.getSerializableExtra("download_item_buss_id");
            VideoDownloadItem downloadItem = toDownloadItem(videoItem, businessInfo);
            if (downloadItem != null) {
                queueLater(downloadItem);
            }
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(itemId);
            // PAUSE accepts only status 5, the status that start and retry write.
            if (downloadItem == null || downloadItem.getStatus() != 5) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            pauseDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(itemId);
            // DELETE accepts only status 4, which a verified completion writes.
            if (downloadItem == null || downloadItem.getStatus() != 4) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            deleteDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_RESTORE".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(itemId);
            // RESTORE accepts status 6 or 4 and removes the download through cancelDownload, so
            // the cancel message is sent.
            if (downloadItem == null || !(downloadItem.getStatus() == 6 || downloadItem.getStatus() == 4)) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            cancelDownload(downloadItem);
        }
    }

    // Reuses the stored download item or builds a new one when a storage path is available
    private VideoDownloadItem toDownloadItem(VideoItem videoItem, BusinessInfo businessInfo) {
        // A stored item is returned unchanged; businessInfo is applied only to a newly built item.
        VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(videoItem.getId());
        if (downloadItem == null) {
            // The video id serves both as the task id and as the file name; for example, id 42
            // gives "42.mp4".
            String filePath = host.getAppUpdater().getTaskFilePath(videoItem.getId(), videoItem.getId() + ".mp4");
            if (filePath != null) {
                downloadItem = new VideoDownloadItem();
                downloadItem.setId(videoItem.getId());
                // A new item starts at status 6 and copies size, progress, quality and URL from
                // the VideoItem; this method does not add it to itemStore.
                downloadItem.setStatus(6);
                downloadItem.setFilePath(filePath);
                downloadItem.setTitle(videoItem.getTitle());
                downloadItem.setTotalSize(videoItem.getSize());
                downloadItem.setProgress(videoItem.getProgress());
                downloadItem.setBusinessInfo(businessInfo);
                downloadItem.setQuality(videoItem.getQuality());
                downloadItem.setUrl(videoItem.getUrl());
                // A new item starts at the current time.
                downloadItem.setStartTime(System.currentTimeMillis());
            } else {
                // With no storage path the message carries a null obj and null is returned, so
                // callers skip the action.
                Message msg = Message.obtain();
                msg.what = R.id.msg_video_download_status_need_sdcard;
                msg.obj = downloadItem;
                this.context.sendMessage(msg);
            }
        }
        return downloadItem;
    }

    @Override // superb.DownloadHandler
    public void notifyServiceOver() {
        // Posts a message with no item to report the end of the service.
        Message message = Message.obtain();
        message.what = R.id.msg_action_video_download_service_over;
        this.context.sendMessage(message);
    }

    // VIP users get more parallel downloads
    @Override // superb.DownloadHandler
    protected int getThreadCount() {
        // The subscription is read on each call and not cached here.
        return ((MainActivity) this.context).getBillsModule().isSubscribed() ? 5 : 3;
    }
}
