/*
 * Opens a full-screen WebView on the URL passed in the "clause_html_name" intent extra. Before
 * loading, it configures the view: JavaScript on, three named JavaScript interfaces removed, form
 * and password saving off, zoom off and caching off. It then exposes a WebJsInterface to page
 * scripts under the name "Android".
 */
package superb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fosteerr.superb.browser.R;

public class HelpActivity extends BaseMessageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Intent intent = this.getIntent();

        String clauseUrl = "";
        if (intent != null) {
            clauseUrl = intent.getStringExtra("clause_html_name");
        }
        WebView webView = findViewById(R.id.webview);
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        // removeJavascriptInterface exists only from API 11, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        // LOAD_NO_CACHE always fetches from the network, so the page reflects the current server
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new WebJsInterface(this), "Android");
        webView.setBackgroundColor(Color.BLACK);
        webView.loadUrl(clauseUrl);
    }

}
