/*
 * Exposes a server update offer by reading fields from its JSON object on each call; a missing key
 * gives 0 for the numeric getters and an empty string for the text getters, so no getter returns
 * null.
 */
package superb;

import org.json.JSONObject;

/**
 * A new app version offered by the server.
 */
public class UpdateInfo {
    private final JSONObject json;

    public UpdateInfo(JSONObject json) {
        this.json = json;
    }

    public int getTargetVersionCode() {
        return json.optInt("version_code");
    }

    public String getVersionName() {
        return json.optString("version_name");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public int getUpdateType() {
        return json.optInt("update_type");
    }

    public String getDownloadUrl() {
        return json.optString("download_url");
    }
}
