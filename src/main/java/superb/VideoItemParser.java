/*
 * Collects a VideoItem for each entry of the data object's "videos" array in array order;
 * parseData only appends, so repeated calls add to the same list getItems returns.
 */
package superb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads videos from JSON: {"videos": [{"url": ..., "title": ..., ...}, ...]}.
 */
public class VideoItemParser extends BaseJsonParser {
    private final List<VideoItem> items = new ArrayList<>();

    @Override
    protected void parseData(JSONObject dataObj) {
        JSONArray videos = dataObj.optJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            items.add(new VideoItem(videos.optJSONObject(i)));
        }
    }

    public List<VideoItem> getItems() {
        return items;
    }
}
