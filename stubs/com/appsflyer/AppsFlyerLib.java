// Stand-in for the AppsFlyer SDK under the short names the app calls: c() = getInstance(),
// a(key, listener, context) = init, a(application) = start. Nothing is sent.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib c() {
        return INSTANCE;
    }

    public AppsFlyerLib a(String devKey, AppsFlyerConversionListener listener, Context context) {
        return this;
    }

    public void a(Application application) {
    }
}
