/*
 * Parses "result.weather_website" into a WeatherWebsite, read through getWebsiteInfo; absent
 * strings become "". The "js" value becomes the source of a JsScript typed "js", with an empty,
 * immutable dependency list.
 */
package superb;

import java.util.Collections;

import org.json.JSONObject;

public class WeatherWebsiteParser extends BaseJsonParser {
    /**
     * Set only when "weather_website" is present, so otherwise it keeps its earlier value.
     */
    WeatherWebsite websiteInfo;

    public WeatherWebsite getWebsiteInfo() {
        return websiteInfo;
    }

    @Override
    protected void parseData(JSONObject dataObj) {
        dataObj = dataObj.optJSONObject("result");
        JSONObject websiteObj = dataObj.optJSONObject("weather_website");
        if (websiteObj != null) {
            websiteInfo = new WeatherWebsite();
            websiteInfo.setUrl(websiteObj.optString("url", ""));
            websiteInfo.setCountry(websiteObj.optString("country", ""));
            JsScript script = new JsScript();
            script.setSource(websiteObj.optString("js", ""));
            script.setType("js");
            script.setDependencies(Collections.<String>emptyList());
            websiteInfo.setScript(script);
        }
    }
}
