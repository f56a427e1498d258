/*
 * Routes each task id to the server client or the local stores and returns the result as that
 * task's data. Site lists come from the stored home-website JSON, which loadItems refreshes by
 * fetching the config first. The download maps combine the download item store with the m3u8 and
 * site stores. fetchVideoSaveData fetches a playlist, gives each segment its task id, index, title
 * and path, then saves them.
 */
package superb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the background step of each VideoTaskDispatcher request (by its task id) against the server
 * and the stores; what it returns is the task's result data.
 */
public class ApiRepository implements TaskRunner, ServerApi {
    private final ApiClient client;
    private final MainActivity app;

    public ApiRepository(ApiClient client, AppContext2 app) {
        this.client = client;
        // The cast requires the app context to be a MainActivity; any other AppContext2 throws
        // ClassCastException here.
        this.app = (MainActivity) app;
    }

    @Override
    public Object run(long taskId, Object... args) throws TaskResult {
        // Each branch casts args by position, so a wrong argument type or count throws
        // ClassCastException or ArrayIndexOutOfBoundsException.
        if (taskId == 845600001L) {
            return client.fetchRoutes((String) args[0]);
        } else if (taskId == 8975600014L) {
            return loadItems();
        } else if (taskId == 845600005L) {
            return parseSegments((byte[]) args[0]);
        } else if (taskId == 845600002L) {
            return getItems();
        } else if (taskId == 845600008L) {
            return fetchVideoSaveData((DownloadItem) args[0]);
        } else if (taskId == 845600003L) {
            return saveItem((SiteItem) args[0]);
        } else if (taskId == 845600004L) {
            return updateItem((SiteItem) args[0]);
        } else if (taskId == 8975600012L) {
            return client.getContentLength((VideoItem) args[0]);
        } else if (taskId == 8975600010L) {
            return client.fetchScript((String) args[0]);
        } else if (taskId == 845600006L) {
            return getSubtitleMap();
        }
        // An unknown id fails with code 1 instead of returning null.
        throw new TaskResult(1, "unknown task " + taskId);
    }

    /**
     * Fetches the config, whose "sites" are the site list, and returns the list.
     */
    @Override
    public List<SiteItem> loadItems() throws TaskResult {
        client.fetchConfig();
        // getItems reads whatever the settings hold once the fetch returns.
        return getItems();
    }

    /**
     * The site list of the last config fetched.
     */
    @Override
    public List<SiteItem> getItems() {
        List<SiteItem> sites = new ArrayList<>();
        try {
            // Missing or malformed data, or a missing "sites" array, logs the error and returns
            // the sites parsed so far, which may be none.
            JSONArray array = new JSONObject(app.getSettingsPrefs().getHomeWebsiteData()).getJSONArray("sites");
            for (int i = 0; i < array.length(); i++) {
                sites.add(new SiteItem(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sites;
    }

    @Override
    public SiteItem saveItem(SiteItem item) {
        // Returns the item unchanged; nothing is written here.
        return item;
    }

    @Override
    public SiteItem updateItem(SiteItem item) {
        return item;
    }

    @Override
    public List<VideoItem> parseSegments(byte[] content) throws TaskResult {
        VideoItemParser parser = new VideoItemParser();
        parser.parse(content);
        return parser.getItems();
    }

    @Override
    public VideoItem parseSegment(byte[] content) throws TaskResult {
        List<VideoItem> items = parseSegments(content);
        // Only the first parsed item is returned, and content that parses to nothing yields null.
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The stored m3u8 download tasks with their segments.
     */
    @Override
    public Map<DownloadItem, List<M3u8DownloadItem>> getSubtitleMap() {
        Map<DownloadItem, List<M3u8DownloadItem>> map = new HashMap<>();
        // Items from the four statuses go into one map, and each item's segments are looked up by
        // its id.
        for (int status : new int[]{0, 4, 5, 6}) {
            for (DownloadItem item : app.getDownloadItemStore().getItems(status)) {
                map.put(item, app.getM3u8ItemStore().findAllById(item.getId()));
            }
        }
        return map;
    }

    /**
     * The single-file downloads by status: done, downloading, paused.
     */
    @Override
    public Map<Integer, List<VideoDownloadItem>> getTrackMap() {
        Map<Integer, List<VideoDownloadItem>> map = new HashMap<>();
        // Each status gets its own entry, so the map always has exactly three keys.
        for (int status : new int[]{4, 5, 6}) {
            map.put(status, app.getSiteRepository().getItems(status));
        }
        return map;
    }

    /**
     * Fetches the task's playlist and stores its segments, each to download into the task's folder.
     */
    private VideoSaveData fetchVideoSaveData(DownloadItem item) throws TaskResult {
        List<M3u8DownloadItem> segments = client.fetchSegments(item.getUrl());
        String folder = app.getAppUpdater().getTaskDirectory(item.getId());
        // The playlist path is the folder path plus ".m3u8", so folder /x/7 gives /x/7.m3u8, which
        // sits beside the folder rather than inside it.
        item.setFilePath(folder + ".m3u8");
        for (int i = 0; i < segments.size(); i++) {
            M3u8DownloadItem segment = segments.get(i);
            // Each segment carries the task id and its index, so segment 3 gets m3u8Id 3 and the
            // path folder/3.ts.
            segment.id = item.getId();
            segment.m3u8Id = i;
            segment.title = item.getTitle();
            segment.setFilePath(folder + "/" + i + ".ts");
        }
        // The segments are saved before returning; the item's new file path is set only on the
        // object and is not stored here.
        app.getM3u8ItemStore().saveItems(segments);
        return new VideoSaveData(item, segments);
    }
}
