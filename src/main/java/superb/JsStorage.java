/*
 * Keeps script text in a HashMap keyed by string, alongside the latest WeatherInfo and
 * WeatherWebsite. getValue returns null for an unknown key, and putValue replaces any earlier
 * value stored under the same key.
 */
package superb;

import java.util.HashMap;
import java.util.Map;

public class JsStorage {
    private Map<String, String> scripts;
    private WeatherInfo weatherInfo;
    private WeatherWebsite websiteInfo;

    public JsStorage() {
        scripts = new HashMap<>();
    }

    /**
     * Empties only the script map; the weather and website info stay set.
     */
    public void clear() {
        scripts.clear();
    }

    public String getValue(String key) {
        return scripts.get(key);
    }

    public void putValue(String key, String value) {
        scripts.put(key, value);
    }

    public WeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(WeatherInfo info) {
        this.weatherInfo = info;
    }

    public WeatherWebsite getWebsiteInfo() {
        return websiteInfo;
    }

    public void setWebsiteInfo(WeatherWebsite info) {
        this.websiteInfo = info;
    }
}
