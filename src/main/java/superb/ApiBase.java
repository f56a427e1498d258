package superb;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches from the app's server: a path is asked of the host UrlBuilder names, under getBaseUrl().
 */
public abstract class ApiBase {
    protected final AppContext2 context;
    private final UrlBuilder urlBuilder;

    public ApiBase(AppContext2 context, UrlBuilder urlBuilder) {
        this.context = context;
        this.urlBuilder = urlBuilder;
    }

    protected abstract String getBaseUrl();

    /**
     * The body of the answer; any HTTP code but 200 fails with code 20 and that HTTP code, an I/O
     * failure with code 5.
     */
    public byte[] fetchBytes(String path) throws TaskResult {
        String url = urlBuilder.getHost() + getBaseUrl() + path;
        RequestTracker tracker = new RequestTracker();
        tracker.setUrl(url);
        try {
            Response resp = HttpClients.create(context, tracker).newCall(new Request.Builder().url(url).build()).execute();
            byte[] body = resp.body().bytes();
            if (resp.code() != 200) {
                throw new TaskResult(20, resp.code(), "operate http code error:" + resp.code());
            }
            return body;
        } catch (IOException e) {
            throw new TaskResult(5, "execute request error");
        }
    }
}
