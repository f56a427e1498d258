package superb;

import okhttp3.Request;

/**
 * Stands in for the obfuscated okhttp3 Request the app builds with mjh; hands on to okhttp 3.
 */
public class mjg {
    final Request request;

    mjg(Request request) {
        this.request = request;
    }
}
