/*
 * Writes warnings to the Android log under one fixed tag, with or without a throwable.
 */
package superb;

import android.util.Log;

/**
 * Warning log of the animation pieces.
 */
public class Logger {
    private static final String TAG = "LOTTIE";

    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void warning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
