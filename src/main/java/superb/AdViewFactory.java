package superb;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * Builds the web view that shows a web ad card.
 */
public class AdViewFactory {

    public static View create(Context context, String userAgent, String key) {
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        if (!ResourceStrings.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        webView.setContentDescription(key);
        return webView;
    }
}
