package superb;

import java.io.IOException;

import okhttp3.Response;

/**
 * Stands in for the obfuscated okhttp3 Response: b() is the HTTP code, g() the body, whose d()
 * reads all its bytes and closes the response.
 */
public class mjk {
    private final Response response;

    mjk(Response response) {
        this.response = response;
    }

    public int b() {
        return response.code();
    }

    public Body g() {
        return new Body();
    }

    public class Body {
        public byte[] d() throws IOException {
            try {
                return response.body().bytes();
            } finally {
                response.close();
            }
        }
    }
}
