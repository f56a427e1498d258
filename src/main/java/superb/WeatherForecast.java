/*
 * Plain string holder for one forecast entry. WeatherParser fills it from one JSON object's keys
 * and collects it into WeatherInfo's forecast list in array order.
 */
package superb;

/**
 * One entry of the "forecast" array, filled by WeatherParser with "" for absent keys. The peak and
 * valley in Celsius and Fahrenheit are never set by the parser and stay null. humidityIcon has a
 * setter but no getter.
 */
public class WeatherForecast {
    /**
     * From the entry's "week" key.
     */
    private String week;
    /**
     * From the "weather_icon" key.
     */
    private String weatherIcon;
    /**
     * From the "peak" key, copied as given with no unit conversion.
     */
    private String peak;
    /**
     * From the "valley" key, also copied as given.
     */
    private String valley;
    /**
     * From the "humidity" key.
     */
    private String humidity;
    /**
     * From the "humidity_icon" key.
     */
    private String humidityIcon;
    /**
     * Written only through their own setters, independently of peak and valley; setting one never
     * changes the other.
     */
    private String peakCelsius;
    private String peakFahrenheit;
    private String valleyCelsius;
    private String valleyFahrenheit;

    public String getPeakCelsius() {
        return peakCelsius;
    }

    public void setPeakCelsius(String peakCelsius) {
        this.peakCelsius = peakCelsius;
    }

    public String getPeakFahrenheit() {
        return peakFahrenheit;
    }

    public void setPeakFahrenheit(String peakFahrenheit) {
        this.peakFahrenheit = peakFahrenheit;
    }

    public String getValleyCelsius() {
        return valleyCelsius;
    }

    public void setValleyCelsius(String valleyCelsius) {
        this.valleyCelsius = valleyCelsius;
    }

    public String getValleyFahrenheit() {
        return valleyFahrenheit;
    }

    public void setValleyFahrenheit(String valleyFahrenheit) {
        this.valleyFahrenheit = valleyFahrenheit;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getPeak() {
        return peak;
    }

    public void setPeak(String peak) {
        this.peak = peak;
    }

    public String getValley() {
        return valley;
    }

    public void setValley(String valley) {
        this.valley = valley;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setHumidityIcon(String humidityIcon) {
        this.humidityIcon = humidityIcon;
    }
}
