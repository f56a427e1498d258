package superb;

import java.util.List;

public class SaveVideoItemsTask extends BaseTask {

    public SaveVideoItemsTask(AppContext2 appContext, EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        MainActivity maincontet = ((MainActivity) appContext);
        VideoSaveTaskMark taskMark = maincontet.getTaskMarkRegistry().getVideoSaveTaskMark();
        VideoSaveData data = (VideoSaveData) result.getData();
        // Here getUrl() returns the DownloadItem, and that same object becomes the task output.
        DownloadItem item = data.getUrl();
        DownloadItemStore siteStore = maincontet.getDownloadItemStore(); //DownloadItemStore
        siteStore.saveItem(taskMark, item);

        M3u8ItemStore itemStore = maincontet.getM3u8ItemStore();
        List<M3u8DownloadItem> items = data.getItems();
        for (M3u8DownloadItem loopItem : items) {
            // After the item is saved, every segment in the result is set to state 6, whatever its
            // earlier state.
            itemStore.updateStatus(loopItem, 6);
        }
        output = data.getUrl();
    }
}
