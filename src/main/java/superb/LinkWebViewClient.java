package superb;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reports every link the page follows as a jump. With forceBrowser the link opens in the
 * browser; otherwise it loads in place, with the user agent when one is set.
 */
public class LinkWebViewClient extends WebViewClient {
    private final WebJumpCallback callback;
    private boolean forceBrowser;
    private String userAgent;

    public LinkWebViewClient(WebJumpCallback callback) {
        this.callback = callback;
    }

    public void setForceBrowser(boolean forceBrowser) {
        this.forceBrowser = forceBrowser;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        callback.onWebJump();
        if (forceBrowser) {
            Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
            return true;
        }
        if (!ResourceStrings.isEmpty(userAgent)) {
            view.getSettings().setUserAgentString(userAgent);
        }
        return false;
    }
}
