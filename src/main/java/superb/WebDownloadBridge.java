package superb;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebDownloadBridge extends WebDownloadHost implements EntryStore {

    private final HttpClient httpClient;
    private final HashMap<UrlKey, List<Cookie>> entries = new HashMap<>();

    public WebDownloadBridge(WebView webView) {
        super(webView);
        this.httpClient = new HttpClientBuilder().setEntryStore(this).build();
    }


    @Override
    public void attachTo(WebView webView) {
        webView.addJavascriptInterface(this, "twitterDownloader");
        webView.addJavascriptInterface(this, "Android");
    }


    @JavascriptInterface
    public String getContentFromUrlByForm(String url, String headers, String formData) {
        String content = null;
        ResponseBody responseBody = null;
        Map<String, String> parseParams = parseParams(formData);
        try {
            FormBodyBuilder builder = new FormBodyBuilder();
            for (Map.Entry<String, String> entry : parseParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            FormBody formBody = builder.build();

            HttpRequest request = new HttpRequestBuilder().url(url).post(formBody).headers(buildForm(headers).build()).build();

            HttpResponse response = this.httpClient.newCall(request).execute();
            if (response.code() == 200) {
                responseBody = response.body().source();
                content = responseBody.readString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(responseBody);
        }
        return content;
    }


    @JavascriptInterface
    public String getContentFromUrl(String url, String headers) {
        String content = null;
        ResponseBody responseBody = null;
        try {
            HttpRequest request = new HttpRequestBuilder().url(url).headers(buildForm(headers).build()).build();

            HttpResponse response = this.httpClient.newCall(request).execute();
            if (response.code() == 200) {
                responseBody = response.body().source();
                content = responseBody.readString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(responseBody);
        }
        return content;
    }


    @Override
    public void storeEntries(UrlKey urlKey, List<Cookie> list) {
        this.entries.put(urlKey, list);
    }

    @Override
    public List<Cookie> loadEntries(UrlKey urlKey) {
        List<Cookie> list = this.entries.get(urlKey);
        return list == null ? Collections.emptyList() : list;
    }


    private Map<String, String> parseParams(String str) {
        Map<String, String> hashMap = new HashMap<>();
        for (String param : str.split("&")) {
            String[] split = param.split("=");
            if (split.length == 2) {
                hashMap.put(UrlCodec.decode(split[0]), UrlCodec.decode(split[1]));
            }
        }
        return hashMap;
    }

    private HeaderBuilder buildForm(String str) {
        HeaderBuilder builder = new HeaderBuilder();
        Map<String, String> parseParams = parseParams(str);
        if (!parseParams.isEmpty()) {
            for (Map.Entry<String, String> entry : parseParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }
}
