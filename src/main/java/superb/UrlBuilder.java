package superb;

import android.net.Uri;

/**
 * Builds the server's request paths. The server itself is a setting: the system property
 * "superb.server" (runs point it at the local server on 127.0.0.1).
 */
public class UrlBuilder {

    public String getHost() {
        return System.getProperty("superb.server", "http://127.0.0.1:8080");
    }

    public String buildConfigUrl() {
        return "config";
    }

    public String buildRoutesUrl(String tag) {
        return "routes?tag=" + Uri.encode(tag);
    }

    public String buildTextUrl(long sourceId, String sourceKey) {
        return "text?id=" + sourceId + "&key=" + Uri.encode(sourceKey);
    }
}
