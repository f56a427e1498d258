package superb;

import java.io.IOException;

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
            mjk resp = HttpClients.create(context, tracker).a(new mjh().a(url).a()).a();
            byte[] body = resp.g().d();
            if (resp.b() != 200) {
                throw new TaskResult(20, resp.b(), "operate http code error:" + resp.b());
            }
            return body;
        } catch (IOException e) {
            throw new TaskResult(5, "execute request error");
        }
    }
}
