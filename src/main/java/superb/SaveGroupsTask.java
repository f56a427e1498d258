package superb;

import java.util.List;
import java.util.Map;

/**
 * 同时保存下载资源列表
 */

public class SaveGroupsTask extends BaseTask {

    public SaveGroupsTask(AppContext2 appContext,  EventListener eventListener) {
        super(appContext, eventListener);
    }

    @Override
    public void handleResult(TaskResult result) {
        MainActivity maincontet = ((MainActivity)appContext);
        M3u8ItemStore itemStore = maincontet.getM3u8ItemStore();
        TaskMarkRegistry markRegistry = maincontet.getTaskMarkRegistry();
        VideoSaveTaskMark taskMark = markRegistry.getVideoSaveTaskMark();
        DownloadItemStore siteStore = maincontet.getDownloadItemStore(); //DownloadItemStore

        // Unchecked cast: the result data must map each item to its segment list.
        Map<DownloadItem, List<M3u8DownloadItem>> group = (Map<DownloadItem, List<M3u8DownloadItem>>) result.getData();
        for (DownloadItem item : group.keySet()) {
            List<M3u8DownloadItem> items = group.get(item);
            // Each item is saved before its segments, and its status mark is set last.
            siteStore.saveItem(taskMark, item);
            itemStore.saveItems(items);

            SiteStatusTaskMark siteStatusMark = markRegistry.getSiteStatusTaskMark(item.getKey());
            if (!items.isEmpty()) {
                // Items with at least one segment get state 0 on their status mark.
                siteStatusMark.setState(0);
            } else {
                // 说明没有要下载的
                siteStatusMark.setState(3);
            }
        }

    }

}
