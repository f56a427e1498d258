package superb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads videos from JSON: {"videos": [{"url": ..., "title": ..., ...}, ...]}.
 */
public class VideoItemParser {
    private final List<VideoItem> items = new ArrayList<>();

    public void parse(byte[] data) throws TaskResult {
        try {
            JSONArray videos = new JSONObject(new String(data, Charset.forName("UTF-8"))).getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                items.add(new VideoItem(videos.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new TaskResult(4, "parse video error");
        }
    }

    public List<VideoItem> getItems() {
        return items;
    }
}
