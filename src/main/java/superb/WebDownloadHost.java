/*
 * The base for download bridges. Page callbacks arrive on a WebView thread, are packed into
 * Bundles and are queued as codes 1 to 3 through the inherited handler. handleMessage then either
 * starts a local parse of the returned bytes or reports failure or readiness up the view
 * hierarchy. isOnPageHost lets subclasses limit their fetches to the host of the current page.
 */
package superb;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fosteerr.superb.browser.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDownloadHost  extends WebBridgeHost<MainActivity> {


     /**
      * Package-private so that ParseCallback can remove itself. An entry stays here from
      * startDownload until its result is delivered.
      */
     List<EventListener> callbacks = new ArrayList<>();

    WebDownloadHost(WebView webView) {
        super(webView, true);
    }

    /**
     * True when url is on the host of the page loaded in this WebView, so the page could fetch it
     * itself. The page calls in on a thread of its own, so its address is read on the main thread.
     */
    boolean isOnPageHost(HttpUrl url) throws Exception {
        FutureTask<String> pageUrl = new FutureTask<>(webView::getUrl);
        // On the main thread the task runs inline, because posting it and then waiting in get()
        // would block that thread forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageUrl.run();
        } else {
            new Handler(Looper.getMainLooper()).post(pageUrl);
        }
        HttpUrl page = HttpUrl.parse(String.valueOf(pageUrl.get()));
        // A null page URL becomes the text "null", which HttpUrl.parse rejects, so a missing or
        // unparseable page address gives false.
        return page != null && page.host().equals(url.host());
    }

    @JavascriptInterface
    public void onDownloadInfoSuccess(String info) {

        Bundle bundle = new Bundle();
        // The info is sent as UTF-8 bytes, which startDownload passes unchanged to the parser.
        bundle.putByteArray("onSuccess", info.getBytes(Charset.forName("UTF-8")));
        sendWithBundle(1, bundle);

    }

    @JavascriptInterface
    public void onDownloadInfoFailed(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("onJsonException", error);
        sendWithBundle(2, bundle);
    }

    @JavascriptInterface
    public void readyDownload(String json) {
        try {
            JSONObject ready = new JSONObject(json);
            Bundle bundle = new Bundle();
            // optString returns "" when "detail" is absent. Malformed JSON is logged and nothing
            // is sent.
            bundle.putString("onReady", ready.optString("detail"));
            sendWithBundle(3, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                startDownload(message.getData().getByteArray("onSuccess"));
                return;
            case 2:
                reportParseFailed();
                return;
            case 3:
                reportReady(message.getData().getString("onReady"));
                return;
            default:
                return;
        }
    }

    private void startDownload(byte[] bytes) {


        // Null bytes, meaning the message had no "onSuccess" entry, are reported as a parse
        // failure.
        if (bytes != null) {

            String url = this.webView.getUrl();
            LocalParserVideoInfoTaskMark localParserTaskMark = app.getTaskMarkRegistry().getLocalParserTaskMark(url);
            ParseCallback parseCallback = new ParseCallback(this);
            callbacks.add(parseCallback);
            app.getVideoTaskDispatcher().requestWithBytes(parseCallback, localParserTaskMark, bytes);
        } else {
            reportParseFailed();
        }
    }

    private void reportParseFailed() {
        dispatchToView(R.id.msg_web_page_js_parsing_json_failed);
    }

    private void reportReady(String detail) {
        dispatchToViewWithObject(R.id.msg_web_page_js_download_ready, detail);
    }
}
