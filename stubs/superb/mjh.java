package superb;

import okhttp3.Request;

/**
 * Stands in for the obfuscated okhttp3 Request.Builder: a(url) sets the url, a() builds.
 */
public class mjh {
    private final Request.Builder builder = new Request.Builder();

    public mjh a(String url) {
        builder.url(url);
        return this;
    }

    public mjg a() {
        return new mjg(builder.build());
    }
}
