/*
 * An OkHttp interceptor that rebuilds each outgoing request with the headers given to setHeaders,
 * sends it on down the chain and logs the elapsed milliseconds under the url given to setUrl. The
 * url and headers are fields read on every intercept, so they should be set before requests run.
 * The logged url comes from setUrl, not from the request.
 */
package superb;

import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request with the headers given for it and logs how long its url took to answer.
 */
public class RequestTracker implements Interceptor {
    private String url;
    private Map<String, String> headers;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any value the request already had under that name, so the
                // map's entries win.
                builder.header(header.getKey(), header.getValue());
            }
        }
        long start = System.currentTimeMillis();
        Response response = chain.proceed(builder.build());
        // The time covers everything below this interceptor in the chain; if proceed throws,
        // nothing is logged.
        Log.d("RequestTracker", url + " answered in " + (System.currentTimeMillis() - start) + " ms");
        return response;
    }
}
