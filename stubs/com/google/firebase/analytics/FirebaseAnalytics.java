// Stand-in for Firebase Analytics: nothing is sent; each call is written to the log (tag "FA").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.v("FA", "collection " + enabled);
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.v("FA", "property " + name + "=" + value);
    }

    public void setUserId(String id) {
        Log.v("FA", "user " + id);
    }
}
