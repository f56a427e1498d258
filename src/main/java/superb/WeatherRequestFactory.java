package superb;

import android.net.Uri;

/**
 * Request paths of the JS module's server: the weather data is asked of the configured server at
 * the path of the script URL the app sets on the module.
 */
public class WeatherRequestFactory extends UrlBuilder {

    public String buildWeatherUrl(String scriptUrl) {
        return Uri.parse(scriptUrl).getEncodedPath();
    }
}
