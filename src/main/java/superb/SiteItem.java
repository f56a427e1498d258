/*
 * Holds one site's fields and moves them to and from JSON under the same keys: the JSON
 * constructor reads them and toJson writes them back, so an item can be saved and rebuilt. Script
 * sources stay as the raw JSON array and become VideoSource lists, filtered by kind and classify,
 * only when getSources is called. Headers are copied into a map on read and written back as an
 * object.
 */
package superb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A video site: from the server's site list (group "home" for the home grid, "sex" for the privacy
 * list) or added by the user as a favorite.
 */
public class SiteItem {
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BUILT_IN = 1;
    public static final int PERMANENT = 1;

    /**
     * Package-private, so code in this package can set it directly; 0 when the JSON has no "id".
     */
    long id;
    private String title;
    private String url;
    private String iconUrl;
    private int type;
    private int status;
    private String group;
    private String key;
    private boolean lockable;
    private boolean unlocked;
    /**
     * Kept only in memory: neither the JSON constructor nor toJson carries it.
     */
    private boolean expanded;
    private int sortIndex;
    private long timestamp;
    private int downloadMode;
    /**
     * Starts empty so getSources and toJson still work when the JSON has no "sources" array or the
     * default constructor is used.
     */
    private JSONArray sources = new JSONArray();
    /**
     * Returned live by getHeaders, so callers edit this item's headers in place.
     */
    private final Map<String, String> headers = new HashMap<>();

    public SiteItem() {
    }

    public SiteItem(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        url = json.optString("url");
        // The null default keeps an absent icon as null, while the other string fields fall back
        // to "".
        iconUrl = json.optString("icon_url", null);
        // A missing "type" means a built-in site; other missing numbers and flags fall back to 0
        // or false.
        type = json.optInt("type", TYPE_BUILT_IN);
        status = json.optInt("status");
        group = json.optString("group");
        key = json.optString("key");
        lockable = json.optBoolean("lockable");
        unlocked = json.optBoolean("unlocked");
        sortIndex = json.optInt("sort_index");
        timestamp = json.optLong("timestamp");
        downloadMode = json.optInt("download_mode");
        // Replaces the empty default only when present, so a missing or non-array "sources" leaves
        // it empty.
        if (json.optJSONArray("sources") != null) {
            sources = json.optJSONArray("sources");
        }
        JSONObject headerJson = json.optJSONObject("headers");
        if (headerJson != null) {
            // Each header value is read as a string, so a non-string value is kept in its string
            // form.
            for (Iterator<String> keys = headerJson.keys(); keys.hasNext(); ) {
                String name = keys.next();
                headers.put(name, headerJson.optString(name));
            }
        }
    }

    JSONObject toJson() {
        try {
            // Writes the keys the JSON constructor reads, so new SiteItem(item.toJson()) rebuilds
            // the stored fields; expanded is left out.
            return new JSONObject().put("id", id).put("title", title).put("url", url)
                    .put("icon_url", iconUrl).put("type", type).put("status", status)
                    .put("group", group).put("key", key).put("lockable", lockable)
                    .put("unlocked", unlocked).put("sort_index", sortIndex)
                    .put("timestamp", timestamp).put("download_mode", downloadMode)
                    .put("sources", sources).put("headers", new JSONObject(headers));
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so callers need no checked handling.
            throw new IllegalStateException(e);
        }
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public IconTarget getIconTarget() {
        return new IconTarget(this);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public String getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }

    public boolean isLockable() {
        return lockable;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 1: every page of the site can be downloaded.
     */
    public int getDownloadMode() {
        return downloadMode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * The site's script sources of a kind ("video" or "ad") and classify.
     */
    public List<VideoSource> getSources(String kind, int classify) {
        List<VideoSource> list = new ArrayList<>();
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.optJSONObject(i);
            // A source matches only when both fields agree: kind "ad" with classify 2 keeps
            // {"kind":"ad","classify":2} and skips {"kind":"ad","classify":0}.
            if (kind.equals(source.optString("kind")) && source.optInt("classify") == classify) {
                List<String> patterns = new ArrayList<>();
                JSONArray patternJson = source.optJSONArray("patterns");
                // A source without "patterns" gets an empty pattern list.
                for (int j = 0; patternJson != null && j < patternJson.length(); j++) {
                    patterns.add(patternJson.optString(j));
                }
                list.add(new VideoSource(source.optInt("type"), source.optString("url"), patterns));
            }
        }
        return list;
    }
}
