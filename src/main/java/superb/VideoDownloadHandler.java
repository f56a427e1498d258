package superb;

import android.content.Intent;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.io.File;

/**
 * Handles VideoDownloadItem downloads. Each action works on a single item, most actions check its
 * status first, and progress also feeds speedMeter.
 */
public class VideoDownloadHandler extends DownloadHandler {
    private SiteRepository itemStore;
    private SessionStore videoStore;
    private VideoNotifier notifier;
    private MainActivity host;
    private RateLimiter speedMeter;

    /**
     * All three hooks are empty, so the removed, queued and paused callbacks routed to them do
     * nothing here.
     */
    public void onCancelled(VideoDownloadItem appItem) {
    }

    public void onRemoved(VideoDownloadItem appItem) {
    }

    public void onQueued(VideoDownloadItem appItem) {
    }

    @Override // superb.DownloadHandler
    public void handleStatus(int status, DownloadItem item) {
        handleStatus(status, (VideoDownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void updateProgress(DownloadItem item, long current) {
        updateProgress((VideoDownloadItem) item, current);
    }

    @Override // superb.DownloadHandler
    public void onItemRemoved(DownloadItem item) {
        onCancelled((VideoDownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void onItemQueued(DownloadItem item) {
        onRemoved((VideoDownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void onItemPaused(DownloadItem item) {
        onQueued((VideoDownloadItem) item);
    }

    /**
     * The context must be a MainActivity, or the cast throws.
     */
    public VideoDownloadHandler(AppContext2 context) {
        super(context);
        host = (MainActivity) context;
        itemStore = host.getSiteRepository();
        videoStore = ((MainActivity) context).getSessionStore();
        notifier = host.getVideoNotifier();
        speedMeter = new RateLimiter();
    }

    /**
     * Status 5 is written and the total size refreshed from notifier before the storage check. A
     * failed check is tracked, marked with 116, and returns before onBeforeStart.
     */
    public void startDownload(VideoDownloadItem appItem) {
        try {
            VideoDownloadItem item = appItem;
            itemStore.updateStatus(item, 5);
            item.setTotalSize(notifier.fetchSize(item));
            if (!CacheUtils.isStorageWritable(item.getFilePath())) {
                Analytics.logEvent(this.context, "func", "download", "failed_sdcard_not_writable");
                markFailed(item, 116);
                return;
            }
            onBeforeStart(item);
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_start;
            msg.obj = item;
            item.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The notification shows status 5 before the storage check, and the total size is not
     * refreshed. A failed check ends at status 6 through markFailed.
     */
    public void retryDownload(VideoDownloadItem appItem) {
        try {
            VideoDownloadItem item = appItem;
            Message msg = Message.obtain();
            itemStore.updateStatus(item, 5);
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

    public void cancelDownload(VideoDownloadItem appItem) {
        removeDownload(appItem);
    }

    /**
     * onBeforeDelete runs, then the record and notification are dropped, then a cancel message
     * carries the item.
     */
    public void removeDownload(VideoDownloadItem appItem) {
        try {
            onBeforeDelete(appItem);
            this.itemStore.remove(appItem.getId());
            notifier.cancel(appItem.getId());
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_cancel;
            msg.obj = appItem;
            appItem.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Status 6 is written and the total size refreshed before the later message; the notification
     * is not updated.
     */
    public void queueLater(VideoDownloadItem appItem) {
        try {
            itemStore.updateStatus(appItem, 6);
            appItem.setTotalSize(notifier.fetchSize(appItem));
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_later;
            msg.obj = appItem;
            appItem.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onBeforePause runs first; the notification then shows status 6 with the total rounded up.
     */
    public void pauseDownload(VideoDownloadItem appItem) {
        try {
            onBeforePause(appItem);
            itemStore.updateStatus(appItem, 6);
            notifier.update(appItem.getId(), 6, Math.ceil(appItem.getTotalSize()), appItem.getTitle());
            Message msg = Message.obtain();
            msg.what = R.id.msg_video_download_status_pause;
            msg.obj = appItem;
            appItem.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like removeDownload, but with the delete message instead of cancel.
     */
    public void deleteDownload(VideoDownloadItem appItem) {
        try {
            onBeforeDelete(appItem);
            this.itemStore.remove(appItem.getId());
            notifier.cancel(appItem.getId());
            Message msg = Message.obtain();
            msg.what = R.id.msg_action_video_download_delete;
            msg.obj = appItem;
            appItem.touch();
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An event with the raw status is tracked for every status but 0. Status 3 pauses here rather
     * than failing with 115.
     */
    public void handleStatus(int status, VideoDownloadItem appItem) {
        if (status != 0) Analytics.logEvent(this.context, "func", "download", "download_failed:" + status);
        if (status == 0) {
            onDownloadComplete(appItem);
        } else if (status == 2) {
            markFailed(appItem, 117);
        } else if (status == 4) {
            markError(appItem, 122);
        } else if (status == 5) {
            removeDownload(appItem);
        } else if (status == 3) {
            pauseDownload(appItem);
        } else {
            markFailed(appItem, 115);
        }
    }

    private void onDownloadComplete(VideoDownloadItem appItem) {
        try {
            VideoDownloadItem item = appItem;
            long currentSize = CacheUtils.getFileSize(item.getFilePath());
            // The cast drops any fraction, so a total of 2048.7 is compared as 2048 against the
            // file length.
            long totalSize = (long) item.getTotalSize();
            // Only a known size that matches the file on disk counts as complete
            if (totalSize != 0 && currentSize == totalSize) {
                itemStore.updateStatus(item, 4);
                notifier.update(item.getId(), 4, item.getProgress(), item.getTitle());
                Message msg = Message.obtain();
                msg.obj = item;
                item.touch();
                msg.what = R.id.msg_video_download_status_complete;
                this.context.sendMessage(msg);
                Analytics.logEvent(this.context, "func", "download", "download_success");
            } else {
                // A mismatch falls to markError through status 4, so this cannot loop.
                handleStatus(4, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void markError(VideoDownloadItem appItem, int errorCode) {
        // This is tracked before the try block, so the event is sent even if the store update
        // throws.
        Analytics.logEvent(this.context, "func", "download", "download_failed");
        try {
            itemStore.updateStatus(appItem, 9);
            notifier.update(appItem.getId(), 9, Math.ceil(appItem.getTotalSize()), appItem.getTitle());
            Message msg = Message.obtain();
            msg.obj = appItem;
            appItem.touch();
            msg.what = R.id.msg_action_video_download_file_attributes_error;
            msg.arg2 = errorCode;
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void markFailed(VideoDownloadItem appItem, int errorCode) {
        try {
            // Writes status 6, the same status pause writes and the one RETRY and RESTORE accept.
            itemStore.updateStatus(appItem, 6);
            notifier.update(appItem.getId(), 6, Math.ceil(appItem.getTotalSize()), appItem.getTitle());
            Message msg = Message.obtain();
            msg.obj = appItem;
            appItem.touch();
            msg.what = R.id.msg_video_download_status_fail;
            msg.arg2 = errorCode;
            Analytics.logEvent(this.context, "func", "download", "download_failed");
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateProgress(VideoDownloadItem item, long current) {
        // The bytes received since the last report, passed to throttle after the store and
        // notification updates.
        long old = current - item.getProgress();
        itemStore.updateProgress(item, (double) current);
        // Progress is compared with the VideoItem in videoStore, and the notification is updated
        // only on a change.
        VideoItem exist = videoStore.findById(item.getId());
        if (exist != null && exist.getProgress() != item.getProgress()) {
            exist.setProgress(item.getProgress());
            notifier.updateProgress(item.getId(), item.getProgress());
        }
        speedMeter.throttle(old);
    }

    /**
     * Each action reads download_item_id (default -49) and acts on one item. A missing item or a
     * wrong status throws IllegalStateException.
     */
    @Override // superb.DownloadHandler
    public void handleIntent(Intent intent, int startId) {
        if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST".equals(intent.getAction())) {
            long appItemId = intent.getLongExtra("download_item_id", -49L);
            VideoItem element = videoStore.findById(appItemId);
            if (element == null) {
                throw new IllegalStateException("appItem is invalid: " + element);
            }
            BusinessInfo businessId = (BusinessInfo) intent.getSerializableExtra("download_item_buss_id");
            VideoDownloadItem appItem = toDownloadItem(element, businessId);
            Analytics.logEvent(this.context, "func", "download", "new_download");
            // This is null when there is no stored item and no path; the need_sdcard message has
            // already been sent in that case.
            if (appItem != null) {
                if (appItem.getStatus() != 4) {
                    startDownload(appItem);
                } else {
                    ToastUtils.showShort(this.context, ResourceStrings.getString(this.context, R.string.repeat_download_option));
                }
            }
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL".equals(intent.getAction())) {
            long appItemId = intent.getLongExtra("download_item_id", -49L);
            // CANCEL has no status check. The cast throws ClassCastException if the stored item is
            // another type.
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(appItemId);
            if (downloadItem == null) {
                throw new IllegalStateException("downloadItem is invalid: ");
            }
            removeDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_RETRY".equals(intent.getAction())) {
            long appItemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(appItemId);
            // Retry is allowed only from status 6, which both pause and markFailed write.
            if (downloadItem == null || downloadItem.getStatus() != 6) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            retryDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_LATER".equals(intent.getAction())) {
            long appItemId = intent.getLongExtra("download_item_id", -49L);
            VideoItem element = videoStore.findById(appItemId);
            // LATER checks the VideoItem status in videoStore, not the download item.
            if (element == null || element.getStatus() != 0) {
                throw new IllegalStateException("videoItem is invalid: " + element);
            }
            BusinessInfo businessId2 = (BusinessInfo) intent.getSerializableExtra("download_item_buss_id");
            VideoDownloadItem downloadItem2 = toDownloadItem(element, businessId2);
            if (downloadItem2 != null) {
                queueLater(downloadItem2);
            }
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE".equals(intent.getAction())) {
            long appItemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(appItemId);
            // Pause is allowed only from status 5, the status startDownload writes.
            if (downloadItem == null || downloadItem.getStatus() != 5) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            pauseDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE".equals(intent.getAction())) {
            long appItemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(appItemId);
            // Delete is allowed only from status 4, the status written on completion.
            if (downloadItem == null || downloadItem.getStatus() != 4) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            deleteDownload(downloadItem);
        } else if ("com.bckd.add.vi.ACTION_SERVICE_VIDEO_DOWNLOAD_RESTORE".equals(intent.getAction())) {
            long appItemId = intent.getLongExtra("download_item_id", -49L);
            VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(appItemId);
            // RESTORE accepts status 6 or 4 and runs through cancelDownload, so onBeforeDelete
            // runs and a cancel message is sent.
            if (downloadItem == null || !(downloadItem.getStatus() == 6 || downloadItem.getStatus() == 4)) {
                throw new IllegalStateException("downloadItem is invalid: " + downloadItem);
            }
            cancelDownload(downloadItem);
        }
    }

    // Reuses the stored download item or builds a new one when a storage path is available
    private VideoDownloadItem toDownloadItem(VideoItem appItem, BusinessInfo businessId) {
        // A stored item is returned unchanged; businessId is applied only to a newly built item.
        VideoDownloadItem downloadItem = (VideoDownloadItem) itemStore.findById(appItem.getId());
        if (downloadItem == null) {
            String filePath = host.getAppUpdater().getTaskFilePath(appItem.getId(), appItem.getId() + ".mp4");
            if (filePath != null) {
                downloadItem = new VideoDownloadItem();
                downloadItem.setId(appItem.getId());
                // A new item starts at status 6, the status pause writes.
                downloadItem.setStatus(6);
                downloadItem.setFilePath(filePath);
                downloadItem.setTitle(appItem.getTitle());
                downloadItem.setTotalSize(appItem.getSize());
                downloadItem.setProgress(appItem.getProgress());
                downloadItem.setBusinessInfo(businessId);
                downloadItem.setQuality(appItem.getQuality());
                downloadItem.setUrl(appItem.getUrl());
                // A new item starts at the current time.
                downloadItem.setStartTime(System.currentTimeMillis());
            } else {
                // On this branch downloadItem is null, so the message carries no item and null is
                // returned.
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
        // Sends a bare message with no item attached.
        Message message = Message.obtain();
        message.what = R.id.msg_action_video_download_service_over;
        this.context.sendMessage(message);
    }

    // VIP users get more parallel downloads
    @Override // superb.DownloadHandler
    protected int getThreadCount() {
        return ((MainActivity) this.context).getBillsModule().isSubscribed() ? 5 : 3;
    }
}
