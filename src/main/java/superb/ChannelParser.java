/*
 * Splits a referrer query into a key-to-value map, URL-decoding each value, and reads the channel
 * and sub-channel from that map.
 */
package superb;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a referrer such as "utm_source=fb&utm_medium=cpc": the channel is utm_source and the
 * sub-channel utm_medium, each "" when missing.
 */
public class ChannelParser {
    public static Map<String, String> parse(String referrer) {
        Map<String, String> params = new HashMap<>();
        for (String pair : referrer.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty key (eq is 0, as in "=x") are skipped. Only the first
            // '=' splits, so "a=b=c" stores "b=c" under a. A repeated key keeps its last value.
            if (eq > 0) {
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    public static String channel(Map<String, String> params) {
        String value = params.get("utm_source");
        return value == null ? "" : value;
    }

    public static String subChannel(Map<String, String> params) {
        String value = params.get("utm_medium");
        return value == null ? "" : value;
    }
}
