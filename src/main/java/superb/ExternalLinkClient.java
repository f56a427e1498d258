/*
 * A WebViewClient that, once a UrlHandler is set, can send a clicked link to another app through a
 * VIEW intent instead of loading it in the WebView.
 */
package superb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ExternalLinkClient extends WebViewClient {

    private Context context;
    private UrlHandler urlHandler;

    public ExternalLinkClient(Context context) {
        this.context = context;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // With no handler set, false lets the WebView load the URL itself.
        if (this.urlHandler == null) {
            return false;
        }
        boolean openExternally = this.urlHandler.shouldOpenExternally();
        if (openExternally) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.context.startActivity(intent);
        }
        // True tells the WebView the navigation was handled, so it loads nothing when the link was
        // sent out.
        return openExternally;
    }

    public void setUrlHandler(UrlHandler urlHandler) {
        this.urlHandler = urlHandler;
    }
}
