/*
 * Builds the OkHttp client for the app's requests, with fixed timeouts and the given request
 * tracker as an interceptor.
 */
package superb;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Makes the HTTP client the app's requests go through.
 */
public class HttpClients {
    public static OkHttpClient create(Context context, RequestTracker tracker) {
        // Up to 15 s to connect and 30 s between reads. The tracker is added as an application
        // interceptor, so it sees each call once.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(tracker)
                .build();
    }
}
