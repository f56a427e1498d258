/*
 * Holds one video read once from JSON in the constructor; missing keys fall back to defaults, an
 * empty url and title, null for optional text and 0 for numbers. Only size, progress and status
 * can differ from the JSON afterwards, and size and progress through setters. getBaseUrl and
 * getUrlSuffix split the url at its last slash; isDirectDownload keys on the format.
 */
package superb;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A video found on a page: its address, description and size, read from the JSON the server or the
 * page script reports.
 */
public class VideoItem {
    private final long id;
    private final String url;
    private final String title;
    private final String name;
    private final String thumbnail;
    private final String format;
    private final String source;
    private final String quality;
    private final String duration;
    private final long sourceId;
    private final String sourceKey;
    private final boolean unknownSize;
    /**
     * Filled from the "headers" object with each value read as a string; stays empty when the key
     * is absent.
     */
    private final Map<String, String> headers = new HashMap<>();
    private long size;
    private long progress;
    private int status;

    public VideoItem(JSONObject json) {
        url = json.optString("url");
        // Without an "id" key the url's hash code, widened to long, is the id, so one url always
        // yields one id; an absent url gives the empty string's hash.
        id = json.optLong("id", url.hashCode());
        title = json.optString("title");
        // The title stands in only when the "name" key is absent.
        name = json.optString("name", title);
        thumbnail = json.optString("thumbnail", null);
        format = json.optString("format", null);
        source = json.optString("source", null);
        quality = json.optString("quality", null);
        duration = json.optString("duration", null);
        sourceId = json.optLong("source_id");
        sourceKey = json.optString("source_key", null);
        size = json.optLong("size");
        unknownSize = json.optBoolean("unknown_size");
        JSONObject headerJson = json.optJSONObject("headers");
        if (headerJson != null) {
            for (Iterator<String> keys = headerJson.keys(); keys.hasNext(); ) {
                String key = keys.next();
                headers.put(key, headerJson.optString(key));
            }
        }
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The url up to its last slash; with getUrlSuffix it gives the url back.
     */
    public String getBaseUrl() {
        // For "a/b/c.mp4" this gives "a/b/" and getUrlSuffix gives "c.mp4"; a url with no slash
        // gives "" here and the whole url as suffix.
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    public String getUrlSuffix() {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFormat() {
        return format;
    }

    public String getSource() {
        return source;
    }

    public String getQuality() {
        return quality;
    }

    public String getDuration() {
        return duration;
    }

    public long getSourceId() {
        return sourceId;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isUnknownSize() {
        return unknownSize;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    /**
     * An m3u8 video downloads straight from its playlist, segment by segment.
     */
    public boolean isDirectDownload() {
        // Compared as written, so only the lowercase "m3u8" counts.
        return "m3u8".equals(format);
    }

    @Override
    public String toString() {
        return "VideoItem{url='" + url + "', title='" + title + "', size=" + size + '}';
    }
}
