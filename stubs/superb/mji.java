package superb;

import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Stands in for the obfuscated okhttp3 OkHttpClient: a(request) makes a call, whose a() executes it.
 */
public class mji {
    private final OkHttpClient client;

    public mji(OkHttpClient client) {
        this.client = client;
    }

    public Call a(mjg request) {
        return new Call(client.newCall(request.request));
    }

    public static class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public mjk a() throws IOException {
            return new mjk(call.execute());
        }
    }
}
