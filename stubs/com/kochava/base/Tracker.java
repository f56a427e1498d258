// Stand-in for the Kochava tracker: takes its configuration; no attribution ever arrives here.
package com.kochava.base;

import android.content.Context;

public class Tracker {
    public static void configure(Configuration config) {
    }

    public static class Configuration {
        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String guid) {
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            return this;
        }
    }
}
