/*
 * A bridge registered as "youtubeDownloader" that returns the full body of a GET to a URL on the
 * current page's host. The request is sent with the caller's User-Agent over a plain
 * HttpURLConnection. Any failure, including an invalid URL or a host mismatch, returns null.
 */
package superb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.HttpURLConnection;

import okhttp3.HttpUrl;
import okhttp3.internal.Util;
import okio.BufferedSource;
import okio.Okio;

public class YoutubeDownloadBridge extends WebDownloadHost {
    public YoutubeDownloadBridge(WebView webView) {
        super(webView);
    }

    @Override
    public void attachTo(WebView webView) {
        webView.addJavascriptInterface(this, "youtubeDownloader");
    }

    @JavascriptInterface
    public String getContentFromUrl(String url, String userAgent) {
        String content = null;
        BufferedSource source = null;
        HttpURLConnection httpURLConnection = null;
        try {
            HttpUrl address = HttpUrl.get(url);
            if (!isOnPageHost(address)) {
                return null;
            }
            httpURLConnection = (HttpURLConnection) address.url().openConnection();
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
            // The status code is not checked; getInputStream throws for codes of 400 and above, so
            // only non-error bodies are read.
            source = Okio.buffer(Okio.source(httpURLConnection.getInputStream()));
            content = source.readUtf8();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            Util.closeQuietly(source);
        }
        return content;
    }
}
