/*
 * Serves a plain web page as an ad under provider "direct". getView creates a ProgressWebView on
 * its first call, configures clients and settings, and starts loading the url, while load itself
 * loads nothing and reports success to the listener at once. Link jumps inside the page reach the
 * listener as ad clicks through WebClientListener and ChromeClientListener. destroy releases the
 * web view, so the next getView builds and loads a new one.
 */
package superb;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewAdapter extends AbstractAdInstance {
    AdListener listener;
    private String placementId;
    private String url;
    private boolean forceBrowser;
    private String userAgent;
    private WebView webView;

    public WebViewAdapter(String placementId, String url) {
        this.placementId = placementId;
        this.url = url;
        this.forceBrowser = false;
        this.userAgent = null;
    }

    @Override
    public String getPlacementId() {
        return this.placementId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void setExtra(Object extra) {
        // Unlike the other adapters, a null argument clears the listener; a non-null value that is
        // not an AdListener throws ClassCastException.
        this.listener = (AdListener) extra;
    }

    @Override
    public View getView() {
        // forceBrowser and userAgent are read only during this setup, so changing them after the
        // first getView does not affect the existing view.
        if (null == this.webView) {
            this.webView = new ProgressWebView(AppContext2.getInstance());
            this.configureWebView(this.webView);
            this.webView.loadUrl(this.url);
        }
        return this.webView;
    }

    public void setForceBrowser(boolean forceBrowser) {
        this.forceBrowser = forceBrowser;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void destroy() {
        if (null != this.webView) {
            this.webView.destroy();
            this.webView = null;
        }
        this.listener = null;
    }

    @Override
    public void load() throws AdException {
        super.load();
        // Success is reported without touching the web view, so the page may not have started
        // loading when onAdLoaded fires.
        if (null != this.listener) {
            this.listener.onAdLoaded(this);
        }
    }

    private void configureWebView(WebView webView) {
        LinkWebViewClient webViewClient = new LinkWebViewClient(new WebClientListener(this));
        webViewClient.setForceBrowser(this.forceBrowser);
        webViewClient.setUserAgent(this.userAgent);
        webView.setWebViewClient(webViewClient);

        LinkWebChromeClient webChromeClient = new LinkWebChromeClient(new ChromeClientListener(this));
        webChromeClient.setForceBrowser(this.forceBrowser);
        webChromeClient.setUserAgent(this.userAgent);
        webView.setWebChromeClient(webChromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Database and app cache paths both point at the app's cache directory.
        String cacheDirPath = AppContext2.getInstance().getCacheDir().getAbsolutePath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBlockNetworkImage(false);
        // Multiple windows are enabled only with a non-empty user agent or forceBrowser, the same
        // two settings handed to both clients above.
        if (!TextUtils.isEmpty(this.userAgent) || this.forceBrowser) {
            webSettings.setSupportMultipleWindows(true);
        }
    }

    @Override
    public String getProvider() {
        return "direct";
    }
}
