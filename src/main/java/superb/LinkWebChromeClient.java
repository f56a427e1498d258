package superb;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports a page's request for a new window as a jump and opens the link in the browser, or in
 * place with the user agent when one is set. A ProgressWebView gets the page's load progress.
 */
public class LinkWebChromeClient extends WebChromeClient {
    private final WebJumpCallback callback;
    private boolean forceBrowser;
    private String userAgent;

    public LinkWebChromeClient(WebJumpCallback callback) {
        this.callback = callback;
    }

    public void setForceBrowser(boolean forceBrowser) {
        this.forceBrowser = forceBrowser;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (view instanceof ProgressWebView) {
            ((ProgressWebView) view).setProgress(newProgress);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        callback.onWebJump();
        String url = view.getHitTestResult().getExtra();
        if (url == null) {
            return false;
        }
        if (forceBrowser || ResourceStrings.isEmpty(userAgent)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } else {
            view.getSettings().setUserAgentString(userAgent);
            view.loadUrl(url);
        }
        return false;
    }
}
