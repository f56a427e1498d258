/*
 * Stores a video's DownloadItem under the shared save mark, sets each of its segments to state 6
 * in the segment store, and exposes the item as the task output.
 */
package superb;

import java.util.List;

public class SaveVideoItemsTask extends BaseTask {

    public SaveVideoItemsTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        MainActivity host = ((MainActivity) appContext);
        VideoSaveTaskMark taskMark = host.getTaskMarkRegistry().getVideoSaveTaskMark();
        VideoSaveData data = (VideoSaveData) result.getData();
        // The DownloadItem saved here is also the task output.
        DownloadItem item = data.getDownloadItem();
        DownloadItemStore downloadItemStore = host.getDownloadItemStore();
        downloadItemStore.saveItem(taskMark, item);

        M3u8ItemStore itemStore = host.getM3u8ItemStore();
        List<M3u8DownloadItem> items = data.getItems();
        for (M3u8DownloadItem loopItem : items) {
            // State 6 is the same status pauseDownload stores for a whole item.
            itemStore.updateStatus(loopItem, 6);
        }
        output = data.getDownloadItem();
    }
}
