/*
 * Hands the media_source value of the conversion data to a ReferrerHandler as a utm_source
 * referrer string. Data without that key is ignored.
 */
package superb;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * AppsFlyer's install conversion data: its media source becomes the referrer's utm_source.
 */
public class ConversionDataHandler implements AppsFlyerConversionListener {
    private final ReferrerHandler referrerHandler;

    public ConversionDataHandler(MainActivity app, MainModule module) {
        referrerHandler = new ReferrerHandler(app, module);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> data) {
        Object source = data.get("media_source");
        if (source != null) {
            // For example, a media_source of fb becomes "utm_source=fb". The value is not
            // URL-encoded here.
            referrerHandler.handle("utm_source=" + source);
        }
    }
}
