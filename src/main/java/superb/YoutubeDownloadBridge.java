package superb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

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
        ResponseBody responseBody = null;
        HttpURLConnection httpURLConnection = null;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty("User-Agent", userAgent);
            responseBody = StreamUtils.buffer(StreamUtils.source(httpURLConnection.getInputStream()));
            content = responseBody.readString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            IoUtils.closeQuietly(responseBody);
        }
        return content;
    }
}
