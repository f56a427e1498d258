/*
 * Turns download actions into requests to the download service and keeps three things in step for
 * each item: the in-memory DownloadItem, the record stored under the item's key, and the item's
 * status mark. Each action sends the service an intent carrying the item id, updates or removes
 * the item, and then saves or deletes its record. The controller registers with the app when it is
 * built and unregisters in unregister(). handleMessage accepts only segment updates for a stored
 * item, and handleM3u8Status folds the states of all segments into the item's status and progress.
 */
package superb;

import android.content.Intent;
import android.os.Message;

import com.fosteerr.superb.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载控制器
 */

public class DownloadController extends BaseController {

    private MainActivity app;

    /**
     * These are the app's stores for download items by id, download records by item key, and M3U8
     * segments looked up by video id.
     */
    private final DownloadItemStore taskStore;
    private DownloadRecordStore downloadStore;
    private M3u8ItemStore itemStore;

    public DownloadController() {
        this.app = (MainActivity) AppContext2.getInstance();

        this.app.register(this);

        this.downloadStore = app.getDownloadRecordStore();
        this.itemStore = app.getM3u8ItemStore();
        this.taskStore = app.getDownloadItemStore();
    }

    /**
     * Does nothing when the store no longer holds the id, so callers must send the message before
     * they remove the item.
     */
    private void sendStatusMessage(long videoId, int whatStatus) {
        DownloadItem item = this.taskStore.getItem(videoId);
        if (item != null) {
            Message msg = Message.obtain();
            msg.what = whatStatus;
            msg.obj = item;
            app.sendMessage(msg);
        }
    }

    /**
     * Returns early for an item already in status 4, the status handleM3u8Status sets once every
     * segment is in state 4. Otherwise it asks the service to start, sets status 5, saves the
     * record and posts the start message. The id must be in the store, or getStatus throws
     * NullPointerException.
     */
    public void startDownload(long videoId, BusinessInfo businessInfo) {
        DownloadItem item = this.taskStore.getItem(videoId);
        if (item.getStatus() == 4) {
            return;
        }
        Intent intent = new Intent("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_REQUEST");
        // Setting the package makes the intent explicit, so it resolves only to a service in this
        // app.
        intent.setPackage(app.getPackageName());
        intent.putExtra("download_item_id", videoId);
        intent.putExtra("download_item_buss_id", businessInfo);
        app.startService(intent);

        item.setStatus(5);
        downloadStore.saveRecord(item.getKey(), item.getStatus(), item.getProgress());

        sendStatusMessage(videoId, R.id.msg_video_download_status_start);
    }

    /**
     * The cancel message is posted first, while the item is still stored. The item is then
     * removed, its status mark reset and its record deleted. Unlike deleteDownload, the file on
     * disk is kept.
     */
    public void cancelDownload(long videoId) {
        sendStatusMessage(videoId, R.id.msg_video_download_status_cancel);

        Intent intent = new Intent("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_CANCEL");
        intent.putExtra("download_item_id", videoId);
        intent.setPackage(app.getPackageName());
        app.startService(intent);

        // The item is read before removal because its key is still needed for the mark and the
        // record.
        DownloadItem item = this.taskStore.getItem(videoId);
        this.taskStore.removeItem(videoId);
        SiteStatusTaskMark siteStatusMark = app.getTaskMarkRegistry().getSiteStatusTaskMark(item.getKey());
        siteStatusMark.reset();

        downloadStore.deleteRecord(item.getKey());
    }

    /**
     * Pausing keeps the item and its record and stores status 6, the same status handleM3u8Status
     * sets when every segment is in state 6.
     */
    public void pauseDownload(long videoId) {
        sendStatusMessage(videoId, R.id.msg_video_download_status_pause);

        Intent intent = new Intent("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_PAUSE");
        intent.putExtra("download_item_id", videoId);
        intent.setPackage(app.getPackageName());
        app.startService(intent);

        DownloadItem item = this.taskStore.getItem(videoId);
        item.setStatus(6);
        downloadStore.saveRecord(item.getKey(), item.getStatus(), item.getProgress());
    }

    /**
     * Follows the same steps as cancelDownload and also deletes the file. The item is removed
     * last, after its path and key have been used.
     */
    public void deleteDownload(long videoId) {
        sendStatusMessage(videoId, R.id.msg_action_video_download_delete);

        Intent intent = new Intent("com.bckd.add.vi.38.ACTION_SERVICE_VIDEO_DOWNLOAD_DELETE");
        intent.putExtra("download_item_id", videoId);
        intent.setPackage(app.getPackageName());
        app.startService(intent);

        DownloadItem item = this.taskStore.getItem(videoId);
        // File.delete returns false rather than throwing when the file is missing, and that result
        // is ignored here.
        new File(item.getFilePath()).delete();

        downloadStore.deleteRecord(item.getKey());
        SiteStatusTaskMark siteStatusMark = this.app.getTaskMarkRegistry().getSiteStatusTaskMark(item.getKey());
        siteStatusMark.reset();

        this.taskStore.removeItem(videoId);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages whose obj is null or of any other type are dropped by this instanceof test.
        if (!(msg.obj instanceof M3u8DownloadItem)) return; // 只处理M3U8下载消息

        M3u8DownloadItem data = (M3u8DownloadItem) msg.obj;
        long fullVideoId = data.getId();
        DownloadItem item = this.taskStore.getItem(fullVideoId);
        if (item == null) return; // a removed task drops its segments' messages
        long videoId = item.getId();
        if (fullVideoId != videoId) return; // 只处理与下载项ID一致的消息

        handleM3u8Status(msg);

    }

    /**
     * A fail message pauses the item only when every segment with that id is in state 6. A
     * complete message sets status 4 only when every segment is in state 4, and on every complete
     * message progress and counts are recomputed from the segments.
     */
    public void handleM3u8Status(Message msg) {
        M3u8DownloadItem data = (M3u8DownloadItem) msg.obj;
        long fullVideoId = data.getId();
        if (msg.what == R.id.msg_m3u8_download_status_download_fail) {
            if (this.allItemsInState(6, fullVideoId)) {
                sendStatusMessage(data.getId(), R.id.msg_video_download_status_pause);
                DownloadItem item = this.taskStore.getItem(fullVideoId);

                item.setStatus(6);
                Analytics.logEvent(app, "func", "download", "download_failed");
                // saveRecordCount also stores the completed count, which the saveRecord calls
                // elsewhere do not pass.
                downloadStore.saveRecordCount(item.getKey(), item.getStatus(), item.getProgress(), item.getCompletedCount());
            }
        } else if (msg.what == R.id.msg_m3u8_download_status_download_complete) {
            DownloadItem item = this.taskStore.getItem(fullVideoId);
            if (this.allItemsInState(4, fullVideoId)) {
                sendStatusMessage(fullVideoId, R.id.msg_video_download_status_complete);
                Analytics.logEvent(app, "func", "download", "download_success");
                item.setStatus(4);
            }
            // Progress is the summed total size of segments in state 4. For example, with segments
            // of 100, 200 and 300 where only the first two are done, progress is 300, total count
            // 3 and completed count 2.
            List<M3u8DownloadItem> items = this.itemStore.findAllById(fullVideoId);
            List<M3u8DownloadItem> completedItems = new ArrayList<>();
            long currentSize = 0;
            for (M3u8DownloadItem segment : items) {
                if (segment.getStatus() == 4) {
                    completedItems.add(segment);
                    currentSize += segment.getTotalSize();
                }
            }
            item.setProgress(currentSize);
            item.setTotalCount(items.size());
            item.setCompletedCount(completedItems.size());
            downloadStore.saveRecord(item.getKey(), item.getStatus(), item.getProgress());
        }
    }

    /**
     * An empty segment list returns true, so an id with no stored segments counts as being in
     * every state.
     */
    public boolean allItemsInState(int state, long fullVideoId) {
        List<M3u8DownloadItem> items = this.itemStore.findAllById(fullVideoId);
        boolean all = true;
        for (M3u8DownloadItem item : items) {
            if (item.getStatus() != state) {
                all = false;
                break;
            }
        }
        return all;
    }


    public void unregister() {
        this.app.unregister(this);
    }
}
