/*
 * Drives M3u8DownloadItem downloads inside the DownloadHandler framework: service intents carrying
 * an item id become start, pause, queue and delete actions, and status and progress callbacks from
 * the base class become store updates, notifications and messages. The generic callbacks cast
 * their items and forward to typed overloads here. Intent actions look up every item sharing the
 * id in the item store and repeat the action for each match. Status changes are written to the
 * item store first, then the notifier is updated, then a Message carrying the item goes to the
 * context.
 */
package superb;

import android.content.Intent;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.io.File;
import java.util.List;

public class M3u8DownloadHandler extends DownloadHandler {
    /**
     * Holds per-item status and progress, and answers lookups by id, including lookups that return
     * every item sharing an id.
     */
    private M3u8ItemStore itemStore;
    private DownloadItemStore fileStore;
    private M3u8Notifier notifier;
    private MainActivity host;
    private DownloadRecordStore statsStore;

    public void onDeleted(M3u8DownloadItem item) {
    }

    public void onQueued(M3u8DownloadItem item) {
    }

    public void onPaused(M3u8DownloadItem item) {
    }

    @Override // superb.DownloadHandler
    public void handleStatus(int status, DownloadItem item) {
        // The cast throws ClassCastException if the base class passes any other DownloadItem type;
        // the other forwarding callbacks below behave the same way.
        handleStatus(status, (M3u8DownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void updateProgress(DownloadItem item, long current) {
        updateProgress((M3u8DownloadItem) item, current);
    }

    @Override // superb.DownloadHandler
    public void onItemRemoved(DownloadItem item) {
        onDeleted((M3u8DownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void onItemQueued(DownloadItem item) {
        onQueued((M3u8DownloadItem) item);
    }

    @Override // superb.DownloadHandler
    public void onItemPaused(DownloadItem item) {
        onPaused((M3u8DownloadItem) item);
    }

    /**
     * The context must be a MainActivity; the stores and notifier are fetched from it once here
     * and shared by every action.
     */
    public M3u8DownloadHandler(AppContext2 context) {
        super(context);
        host =  (MainActivity) context;
        itemStore = host.getM3u8ItemStore();
        fileStore = host.getDownloadItemStore();
        notifier = host.getM3u8Notifier();
        statsStore = host.getDownloadRecordStore();
    }

    public void startDownload(M3u8DownloadItem item) {
        try {
            // The item is set to status 5 before the file check, so a failing check moves it on to
            // status 6 through markFailed. Exceptions from any step are printed and swallowed, so
            // callers never see a failure.
            itemStore.updateStatus(item, 5);
            File downloadFilePath = new File(item.getFilePath());
            if (!CacheUtils.isFileReady(downloadFilePath)) {
                // Error code 116 travels in arg2 of the failure message.
                markFailed(item, 116);
            } else {
                onBeforeStart(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void removeItem(M3u8DownloadItem item) {
        deleteItem(item);
    }

    public void deleteItem(M3u8DownloadItem item) {
        try {
            // onBeforeDelete runs before the store entry and notification are removed; no message
            // is sent to the context here.
            onBeforeDelete(item);
            itemStore.remove(item.getId());
            notifier.cancel(item.getId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void queueLater(M3u8DownloadItem item) {
        try {
            // Only the status changes and a message carries the item to the context; the
            // notification is left as it was.
            itemStore.updateStatus(item, 6);
            Message msg = Message.obtain();
            msg.what = R.id.msg_action_m3u8_download_later;
            msg.obj = item;
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void pauseDownload(M3u8DownloadItem item) {
        try {
            onBeforePause(item);
            // Pausing writes status 6, the same value markFailed and queueLater write, and sends
            // no message at all.
            itemStore.updateStatus(item, 6);
            // The third argument is the total size rounded up to a whole number, not the current
            // progress.
            notifier.update(item.getId(), 6, Math.ceil(item.getTotalSize()), item.getTitle());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void restoreDownload(M3u8DownloadItem item) {
        try {
            // This drops the store entry and notification without calling onBeforeDelete first.
            itemStore.remove(item.getId());
            notifier.cancel(item.getId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a raw download status to an action: 0 checks completion, 2 fails with 117, 4 marks an
     * error with 122, 5 deletes the item, and every other value, 3 included, fails with 115.
     */
    public void handleStatus(int status, M3u8DownloadItem item) {
        if (status == 0) {
            onDownloadComplete(item);
        } else if (status == 2) {
            markFailed(item, 117);
        } else if (status == 4) {
            markError(item, 122);
        } else if (status == 5) {
            deleteItem(item);
        } else {
            markFailed(item, 115);
        }
    }

    private void onDownloadComplete(M3u8DownloadItem item) {
        try {
            long currentSize = CacheUtils.getFileSize(item.getFilePath());
            // The cast drops any fraction of the stored total. Example: a total of 1048576 and a
            // file of 1048000 bytes do not match, so the item goes to handleStatus(4) and ends in
            // markError with 122; a total of 0 ends there too.
            long totalSize = (long) item.getTotalSize();
            // Only a known size that matches the file on disk counts as complete
            if (totalSize != 0 && currentSize == totalSize) {
                itemStore.updateStatus(item, 4);
                // The notification here gets the progress, while pause and failure paths pass the
                // rounded-up total size.
                notifier.update(item.getId(), 4, item.getProgress(), item.getTitle());
                Message msg = Message.obtain();
                msg.obj = item;
                msg.what = R.id.msg_m3u8_download_status_download_complete;
                this.context.sendMessage(msg);
            } else {
                handleStatus(4, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void markError(M3u8DownloadItem item, int errorCode) {
        try {
            // Status 9 is written only here, setting a size or attribute error apart from the
            // status 6 failures.
            itemStore.updateStatus(item, 9);
            notifier.update(item.getId(), 9, Math.ceil(item.getTotalSize()), item.getTitle());
            Message msg = Message.obtain();
            msg.obj = item;
            msg.what = R.id.msg_action_m3u8_download_file_attributes_error;
            msg.arg2 = errorCode;
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void markFailed(M3u8DownloadItem item, int errorCode) {
        try {
            // A failure writes status 6, the same status pause and queueLater use; the fail
            // message and its arg2 code are what set it apart.
            itemStore.updateStatus(item, 6);
            notifier.update(item.getId(), 6, Math.ceil(item.getTotalSize()), item.getTitle());
            Message msg = Message.obtain();
            msg.obj = item;
            msg.what = R.id.msg_m3u8_download_status_download_fail;
            msg.arg2 = errorCode;
            this.context.sendMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateProgress(M3u8DownloadItem item, long current) {
        // The store is updated with the new byte count first; the stored copy is then compared
        // with the passed item, so the notification only changes when the two progress values
        // differ.
        itemStore.updateProgress(item, current);
        M3u8DownloadItem exist = itemStore.findById(item.getId());
        if (exist != null && exist.getProgress() != item.getProgress()) {
            exist.setProgress(item.getProgress());
            notifier.updateProgress(item.getId(), item.getProgress());
        }
    }

    @Override // superb.DownloadHandler
    public void handleIntent(Intent intent, int startId) {
        if ("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            // Every item sharing the id is handled; an empty result throws IllegalStateException
            // out of handleIntent, unlike the swallowed errors inside the actions.
            List<M3u8DownloadItem> downloadItems = itemStore.findAllById(itemId);
            if (downloadItems.isEmpty()) {
                throw new IllegalStateException("downloadList is invalid isEmpty!");
            }
            for (M3u8DownloadItem item : downloadItems) {
                // The same extra is read for each item, so all matches get one BusinessInfo.
                BusinessInfo businessInfo = (BusinessInfo) intent.getSerializableExtra("download_item_buss_id");
                item.setBusinessInfo(businessInfo);
                // Items at status 4, the status a verified completion writes, are not restarted.
                if (item.getStatus() != 4) {
                    startDownload(item);
                }
            }
        } else if ("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            List<M3u8DownloadItem> downloadItems = itemStore.findAllById(itemId);
            if (downloadItems.isEmpty()) {
                throw new IllegalStateException("CANCEL m3u8 list is empty");
            }
            for (int i = downloadItems.size() - 1; i >= 0; i--) {
                M3u8DownloadItem item = downloadItems.get(i);
                deleteItem(item);
            }
        } else if ("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_LATER".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            List<M3u8DownloadItem> downloadItems = itemStore.findAllById(itemId);
            if (downloadItems.isEmpty()) {
                // With no matches the single-item lookup only decides whether to throw; a found
                // item is not queued, so the intent has no effect.
                M3u8DownloadItem item = itemStore.findById(itemId);
                if (item == null) {
                    throw new IllegalStateException("appItem is invalid: " + item);
                }
            } else {
                for (M3u8DownloadItem item : downloadItems) {
                    BusinessInfo businessInfo = (BusinessInfo) intent.getSerializableExtra("download_item_buss_id");
                    item.setBusinessInfo(businessInfo);
                    queueLater(item);
                }
            }
        } else if ("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            List<M3u8DownloadItem> downloadItems = itemStore.findAllById(itemId);
            if (downloadItems.isEmpty()) {
                throw new IllegalStateException("PAUSE m3u8 list is empty");
            }
            for (int i = downloadItems.size() - 1; i >= 0; i--) {
                M3u8DownloadItem item = downloadItems.get(i);
                // Items at status 4 are left alone; all others are paused, including ones already
                // at status 6.
                if (item.getStatus() != 4) {
                    pauseDownload(item);
                }
            }
        } else if ("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE".equals(intent.getAction())) {
            long itemId = intent.getLongExtra("download_item_id", -49L);
            List<M3u8DownloadItem> downloadItems = itemStore.findAllById(itemId);
            if (downloadItems.isEmpty()) {
                M3u8DownloadItem item = itemStore.findById(itemId);
                if (item == null) {
                    throw new IllegalStateException("appItem is invalid: " + item);
                }
            } else {
                for (M3u8DownloadItem item : downloadItems) {
                    // DELETE goes through removeItem, which drops the segment's file first.
                    removeItem(item);
                }
            }
        } else if ("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_RESTORE".equals(intent.getAction())) {
            // RESTORE handles matches the same way as DELETE, through removeItem and deleteItem.
            long itemId = intent.getLongExtra("download_item_id", -49L);
            List<M3u8DownloadItem> downloadItems = itemStore.findAllById(itemId);
            if (downloadItems.isEmpty()) {
                M3u8DownloadItem item = itemStore.findById(itemId);
                if (item == null) {
                    throw new IllegalStateException("appItem is invalid: " + item);
                }
            } else {
                for (M3u8DownloadItem item : downloadItems) {
                    removeItem(item);
                }
            }
        }
    }

    @Override // superb.DownloadHandler
    public void notifyServiceOver() {
        // Posts a message with no item to report the end of the service.
        Message message = Message.obtain();
        message.what = R.id.msg_action_m3u8_download_service_over;
        this.context.sendMessage(message);
    }

    // VIP users get more parallel downloads
    @Override // superb.DownloadHandler
    protected int getThreadCount() {
        // The subscription is read on each call and not cached here.
        return ((MainActivity) this.context).getBillsModule().isSubscribed() ? 5 : 3;
    }
}
