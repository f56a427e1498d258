/*
 * Saves the grouped result of a download-save task: each DownloadItem is stored with its segment
 * list. Each item's shared status mark is then set according to whether the item has any segments.
 */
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
        MainActivity host = ((MainActivity)appContext);
        M3u8ItemStore itemStore = host.getM3u8ItemStore();
        TaskMarkRegistry markRegistry = host.getTaskMarkRegistry();
        VideoSaveTaskMark taskMark = markRegistry.getVideoSaveTaskMark();
        DownloadItemStore downloadItemStore = host.getDownloadItemStore();

        // An unchecked cast: data of another shape fails later, when keys or lists are used, and
        // not on this line.
        Map<DownloadItem, List<M3u8DownloadItem>> group = (Map<DownloadItem, List<M3u8DownloadItem>>) result.getData();
        for (DownloadItem item : group.keySet()) {
            List<M3u8DownloadItem> items = group.get(item);
            downloadItemStore.saveItem(taskMark, item);
            itemStore.saveItems(items);

            SiteStatusTaskMark siteStatusMark = markRegistry.getSiteStatusTaskMark(item.getKey());
            if (!items.isEmpty()) {
                // State 0 when the item has segments, state 3 when it has none. The mark is the
                // same per-key instance that DownloadController resets.
                siteStatusMark.setState(0);
            } else {
                // 说明没有要下载的
                siteStatusMark.setState(3);
            }
        }

    }

}
