/*
 * Static helpers for string resources, empty checks and UTF-8 URL encoding of text.
 */
package superb;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Plain lookup of string resources, and small string checks.
 */
public class ResourceStrings {

    public static String getString(Context context, int resId, Object... args) {
        // With no args the plain getString is used, so the resource is not run through format
        // handling.
        return args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is reported unsupported, the text comes back unencoded.
            return text;
        }
    }
}
