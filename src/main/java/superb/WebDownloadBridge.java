/*
 * A JavaScript bridge, registered as both "twitterDownloader" and "Android", that fetches text for
 * the page through its own OkHttpClient by GET or by form-encoded POST. Headers and form fields
 * arrive as query strings such as "a=1&b=2" and are URL-decoded into the request. A request runs
 * only when its host matches the current page's host, and the body is returned only for HTTP 200;
 * any other case gives null. The class is also the client's in-memory CookieJar.
 */
package superb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;
import okio.BufferedSource;

public class WebDownloadBridge extends WebDownloadHost implements CookieJar {

    private final OkHttpClient httpClient;
    private final HashMap<HttpUrl, List<Cookie>> cookies = new HashMap<>();

    public WebDownloadBridge(WebView webView) {
        super(webView);
        // Passing this as the cookieJar sends every response's cookies to saveFromResponse and
        // every request's cookie lookup to loadForRequest.
        this.httpClient = new OkHttpClient.Builder().cookieJar(this).build();
    }


    @Override
    public void attachTo(WebView webView) {
        webView.addJavascriptInterface(this, "twitterDownloader");
        webView.addJavascriptInterface(this, "Android");
    }


    @JavascriptInterface
    public String getContentFromUrlByForm(String url, String headers, String formData) {
        String content = null;
        BufferedSource source = null;
        Map<String, String> params = parseParams(formData);
        try {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            FormBody formBody = builder.build();

            // headers() replaces all headers on the builder with the parsed set. A malformed URL
            // throws here, and the catch below turns that into a null result.
            Request request = new Request.Builder().url(url).post(formBody).headers(buildHeaders(headers).build()).build();
            if (!isOnPageHost(request.url())) {
                return null;
            }

            // execute() blocks, which is acceptable here because bridge methods run on a WebView
            // background thread rather than the main thread.
            Response response = this.httpClient.newCall(request).execute();
            source = response.body().source();
            if (response.code() == 200) {
                content = source.readUtf8();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the body source releases the connection whether or not the body was read.
            Util.closeQuietly(source);
        }
        return content;
    }


    @JavascriptInterface
    public String getContentFromUrl(String url, String headers) {
        String content = null;
        BufferedSource source = null;
        try {
            Request request = new Request.Builder().url(url).headers(buildHeaders(headers).build()).build();
            if (!isOnPageHost(request.url())) {
                return null;
            }

            Response response = this.httpClient.newCall(request).execute();
            source = response.body().source();
            if (response.code() == 200) {
                content = source.readUtf8();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Util.closeQuietly(source);
        }
        return content;
    }


    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> list) {
        // Cookies are keyed by the full HttpUrl, so they go back only to exactly the same URL, and
        // each response replaces the earlier list for that URL.
        this.cookies.put(url, list);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = this.cookies.get(url);
        return list == null ? Collections.emptyList() : list;
    }


    private Map<String, String> parseParams(String query) {
        Map<String, String> params = new HashMap<>();
        for (String param : query.split("&")) {
            // A pair that does not split into exactly two parts is skipped, so "a=" and "a=b=c"
            // are dropped. For example, "x=1&y=%20" gives x="1" and y=" ".
            String[] split = param.split("=");
            if (split.length == 2) {
                params.put(URLDecoder.decode(split[0], StandardCharsets.UTF_8), URLDecoder.decode(split[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private Headers.Builder buildHeaders(String query) {
        Headers.Builder builder = new Headers.Builder();
        Map<String, String> params = parseParams(query);
        if (!params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }
}
