/*
 * Parses a JSON response's "result.weather" object into a WeatherInfo with its forecast list, read
 * afterwards through getWeather. Every string field falls back to "" through optString when its
 * key is absent.
 */
package superb;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherParser extends BaseJsonParser {
    /**
     * Replaced only when a "weather" object is found, so a parse without one leaves the previous
     * value, or null on a fresh parser.
     */
    WeatherInfo weather;

    public WeatherInfo getWeather() {
        return weather;
    }

    @Override
    protected void parseData(JSONObject dataObj) {
        // The parameter is rebound to the inner "result" object, and the keys below are read
        // relative to it.
        dataObj = dataObj.optJSONObject("result");
        JSONObject weatherObj = dataObj.optJSONObject("weather");
        if (weatherObj != null) {
            weather = new WeatherInfo();
            weather.setBackground(weatherObj.optString("background", ""));
            weather.setCountry(weatherObj.optString("country", ""));
            weather.setCity(weatherObj.optString("city", ""));
            weather.setWeatherIcon(weatherObj.optString("weather_icon", ""));
            weather.setWeather(weatherObj.optString("weather", ""));
            weather.setTemperature(weatherObj.optString("temperature", ""));
            List<WeatherForecast> forecastList = new ArrayList<>();
            JSONArray array = weatherObj.optJSONArray("forecast");
            // The array length is read once, and entries become forecasts in array order.
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                WeatherForecast forecast = new WeatherForecast();
                JSONObject obj = array.optJSONObject(i);
                forecast.setWeek(obj.optString("week", ""));
                forecast.setWeatherIcon(obj.optString("weather_icon", ""));
                forecast.setPeak(obj.optString("peak", ""));
                forecast.setValley(obj.optString("valley", ""));
                forecast.setHumidity(obj.optString("humidity", ""));
                forecast.setHumidityIcon(obj.optString("humidity_icon", ""));
                forecastList.add(forecast);
            }

            weather.setForecasts(forecastList);
        }
    }
}
