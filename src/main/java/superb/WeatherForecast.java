package superb;

/**
 * One entry of the "forecast" array, filled by WeatherParser with "" for absent keys. extra1 to
 * extra4 are never set by the parser and stay null. humidityIcon has a setter but no getter.
 */
public class WeatherForecast {
    private String week;
    private String weatherIcon;
    private String peak;
    private String valley;
    private String humidity;
    private String humidityIcon;
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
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
