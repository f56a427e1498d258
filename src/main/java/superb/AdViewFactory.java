package superb;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fosteerr.superb.browser.R;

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
        // The page's load progress goes to the app as msg_ad_web_load_progress (obj = key).
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                AppContext2.getInstance().sendMessage(Message.obtain(null, R.id.msg_ad_web_load_progress, newProgress, 0, key));
            }
        });
        return webView;
    }
}
