/*
 * Turns page events into app messages: setup turns on JavaScript and DOM storage, attaches the two
 * download bridges, then installs clients whose callbacks each call post. post sends every message
 * through the MainActivity instance, so setup must run before a page loads for any event to reach
 * the app.
 */
package superb;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fosteerr.superb.browser.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The video page's WebView: it carries the JS bridges and posts the page events (start, progress,
 * finish, link, sniffed video) to the app, which passes them to VideoSniffer and the page.
 */
public class VideoWebView extends MessageAwareWebView {

    public VideoWebView(Context context) {
        super(context, null, android.R.attr.webViewStyle);
    }

    public void setup() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        new WebDownloadBridge(this);
        new YoutubeDownloadBridge(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the link itself; the app decides
                // through the message.
                post(R.id.msg_web_page_should_override_url_loading, 0, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The sniffer gets the page and its matching site before the start message goes
                // out.
                VideoSniffer.serve(VideoWebView.this, url, VideoPresenter.findMatchingSite(url));
                post(R.id.msg_web_page_on_started, 0, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                post(R.id.msg_web_page_on_finished, 0, url);
            }

            /**
             * A video file or playlist the page loads is a sniffed video.
             */
            @Override
            public void onLoadResource(WebView view, String url) {
                String path = Uri.parse(url).getPath();
                // The text after the path's last dot, lowercased, e.g. "/v/clip.M3U8" gives
                // "m3u8"; a path with no dot is taken whole.
                String format = path == null ? "" : path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                if ("mp4".equals(format) || "m3u8".equals(format)) {
                    try {
                        // The item carries the resource url, the current page title and the
                        // format, so its id falls back to the url's hash.
                        post(R.id.msg_web_on_fetch_video_url_success, 0, new VideoItem(new JSONObject()
                                .put("url", url).put("title", getTitle()).put("format", format)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress value, 0 to 100, rides in arg1 with no object.
                post(R.id.msg_web_page_on_changed, newProgress, null);
            }
        });
    }

    /**
     * Runs a site script in the page; its results come back through the bridges.
     */
    public void runJavascript(String js) {
        evaluateJavascript(js, null);
    }

    private void post(int what, int arg1, Object obj) {
        // Message.obtain takes a message from the platform pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        ((MainActivity) MainActivity.getInstance()).sendMessage(message);
    }
}
