/*
 * Holds the current weather for one city plus its forecast entries. JsStorage keeps the latest
 * instance through setWeatherInfo, and WeatherParser builds a new one on each parse that finds a
 * "weather" object.
 */
package superb;

import java.util.List;

/**
 * Weather snapshot filled by WeatherParser, which sets every string to "" when its key is absent.
 * region, fahrenheitTemperature and celsiusTemperature are never set by the parser, so they stay
 * null unless set elsewhere. country has no getter.
 */
public class WeatherInfo {
    /**
     * From the "country" key.
     */
    private String country;
    /**
     * From the "city" key.
     */
    private String city;
    /**
     * From the "temperature" key, kept as text with no unit conversion.
     */
    private String temperature;
    /**
     * From the "weather" key.
     */
    private String weather;
    /**
     * From the "weather_icon" key.
     */
    private String weatherIcon;
    /**
     * One WeatherForecast per element of the "forecast" array, in array order; each parse sets a
     * new list.
     */
    private List<WeatherForecast> forecasts;
    /**
     * region and the two unit temperatures are written only through their own setters; setting
     * temperature does not fill them.
     */
    private String region;
    private String fahrenheitTemperature;
    private String celsiusTemperature;
    /**
     * From the "background" key.
     */
    private String background;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getFahrenheitTemperature() {
        return fahrenheitTemperature;
    }

    public void setFahrenheitTemperature(String fahrenheitTemperature) {
        this.fahrenheitTemperature = fahrenheitTemperature;
    }

    public String getCelsiusTemperature() {
        return celsiusTemperature;
    }

    public void setCelsiusTemperature(String celsiusTemperature) {
        this.celsiusTemperature = celsiusTemperature;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public List<WeatherForecast> getForecasts() {
        return forecasts;
    }

    public void setForecasts(List<WeatherForecast> forecasts) {
        this.forecasts = forecasts;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
