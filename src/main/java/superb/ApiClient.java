/*
 * Wraps the app's HTTP calls and turns the responses into app objects: configuration text that is
 * applied to SettingsPrefs, VideoItem lists, a remote content length, a script's first line, M3U8
 * segment items and plain text. URLs come from the shared UrlBuilder. The config, route and text
 * calls read bytes through the inherited fetchBytes, while the playlist call runs on an OkHttp
 * client built by HttpClients. fetchConfig, getContentLength and fetchSegments report failure by
 * throwing TaskResult.
 */
package superb;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;

public class ApiClient extends ApiBase {
    private UrlBuilder urlBuilder;
    private MainActivity appContext;

    public ApiClient(AppContext2 appContext, UrlBuilder urlBuilder) {
        super(appContext, urlBuilder);
        this.urlBuilder = urlBuilder;
        // The context must really be a MainActivity, or construction fails with
        // ClassCastException.
        this.appContext = (MainActivity) appContext;
    }

    @Override
    protected String getBaseUrl() {
        return "/api/";
    }

    public void fetchConfig() throws TaskResult {
        String url = urlBuilder.buildConfigUrl();
        byte[] data = fetchBytes(url);
        // A null result from fetchBytes counts as a network failure, and the config is left
        // unapplied.
        if (data == null) {
            throw new TaskResult(20, 0, "network error");
        }

        String json = new String(data, Charset.forName("UTF-8"));
        appContext.getSettingsPrefs().applyConfig(json);
    }

    public java.util.List<VideoItem> fetchRoutes(String tag) throws TaskResult {
        String url = urlBuilder.buildRoutesUrl(tag);

        byte[] data = fetchBytes(url);
        VideoItemParser parser = new VideoItemParser();
        parser.parse(data);
        return parser.getItems();
    }

    public long getContentLength(VideoItem videoItem) throws TaskResult {
        URL url = null;
        HttpURLConnection conn = null;
        long length = -1;
        try {
            try {
                // Opening the connection does not send the request; getContentLength does. It
                // returns -1 when the server gives no length, and then -1 is both stored on the
                // item and returned. Any exception becomes a TaskResult with no details, and the
                // finally block disconnects either way.
                url = new URL(videoItem.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                length = conn.getContentLength();
                videoItem.setSize(length);
            } catch (Exception e) {
                throw new TaskResult();
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return length;
    }

    public String fetchScript(String scriptUrl) throws TaskResult {
        return WebUtils.fetchFirstLine(scriptUrl);
    }

    public java.util.List<M3u8DownloadItem> fetchSegments(String playlistUrl) throws TaskResult {
        Request request = new Request.Builder().url(playlistUrl).build();
        try {
            RequestTracker speedTracker = new RequestTracker();
            speedTracker.setUrl(playlistUrl);
            speedTracker.setHeaders(null);
            Response resp = HttpClients.create(context, speedTracker)
                    .newCall(request).execute();
            int httpCode = resp.code();
            // Only exactly 200 is accepted, so a 206 or 304 also throws, with the code in the
            // message and as the second argument.
            if (httpCode != 200) {
                throw new TaskResult(20, httpCode, "operate http code error:" + httpCode);
            }
            String baseUrl = WebUtils.getParentPath(playlistUrl);
            M3u8Parser parser = new M3u8Parser(baseUrl);
            parser.parse(resp.body().bytes());
            return parser.getItems();
        } catch (IOException e) {
            throw new TaskResult(5, "execute request error");
        }
    }

    public String downloadText(VideoItem videoItem) throws TaskResult {
        String url = urlBuilder.buildTextUrl(videoItem.getSourceId(), videoItem.getSourceKey());
        byte[] data = fetchBytes(url);
        try {
            // This uses the platform default charset, unlike fetchConfig. If fetchBytes returned
            // null, the constructor throws, the catch handles it, and the method returns null.
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
