/*
 * Holds the weather state shared with WeatherFragment and signals the host through message ids.
 * setWeather converts one reading into both Celsius and Fahrenheit in place and only then marks
 * the data ready, so getWeather returns null before that. The fragment stamps lastUpdateTime and
 * compares it with refreshInterval. setWeatherView stores a view and posts weather_view_ready, so
 * the fragment fetches the view 100 ms later. onStop posts close_page, sendDismissMessage posts
 * open_details, and launchFullScreenActivity brings up WeatherActivity.
 */
package superb;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.fosteerr.superb.browser.R;
import com.WeatherActivity;

public class WeatherModule extends BaseModule implements ControllerCallback {

    public static final String NAME = "weather_module";

    private long lastUpdateTime = 0;
    /**
     * In milliseconds; it is never reassigned in this class, so the fragment's staleness check
     * uses 2000.
     */
    private long refreshInterval = 2_000;

    private WeatherController controller;
    private View weatherView;

    private WeatherInfo weatherData;

    private boolean refreshEnabled = true;
    private boolean dataReady = false;
    private boolean hasError = false;
    private boolean refreshing = false;
    private boolean autoReload = true;

    public WeatherModule(AppContext2 host, String name) {
        super(host, name);
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    protected void onCreate() {
        // getPreferences goes through this controller, so it works only after onCreate.
        controller = new WeatherController(host, this);
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void onStart() {

    }

    @Override
    protected void onStop() {
        host.sendMessage(R.id.close_page);
    }

    public void launchFullScreenActivity() {
        Intent intent = new Intent(host, WeatherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With CLEAR_TOP, a WeatherActivity already in the target task is brought forward and the
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            // An immutable PendingIntent with request code 0 carries the intent; the catch reuses
            // the same intent with its flags.
            PendingIntent pendingIntent = PendingIntent.getActivity(host, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            pendingIntent.send();
        } catch (Exception e) {
            // 出现错误时直接启动窗口
            host.startActivity(intent);
        }
    }

    public void sendDismissMessage() {
        host.sendMessage(R.id.open_details);
    }

    public void sendRetryMessage() {
        // Unlike the other senders, this posts through the module's own sendMessage rather than
        // through host.
        sendMessage(R.id.retry);
    }

    @Override
    protected void onDestroy() {
    }

    public WeatherPreferences getPreferences() {
        return controller.getPreferences();
    }

    public void setWeatherView(View view) {
        weatherView = view;
        // The fragment reads getWeatherView only when the message arrives 100 ms later; if
        // clearWeatherView runs in between, it reads null and attaches nothing.
        host.sendMessageDelayed(R.id.weather_view_ready, 100);
    }

    public void clearWeatherView() {
        weatherView = null;
    }

    @Override
    public void onEvent(ControllerEvent event) {
    }

    public View getWeatherView() {
        return weatherView;
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * dataReady is set once conversion has succeeded; data is changed in place and kept.
     */
    public void setWeather(WeatherInfo data) {
        // Conversion finishes before the assignment, so a NumberFormatException leaves the
        // previous weatherData and dataReady as they were, though data may already be partly
        // rewritten.
        this.weatherData = convertTemperatures(data);

        this.dataReady = true;
    }

    /**
     * Fills both units from one reading. The last two characters are dropped, so "72°F" gives 72,
     * Celsius "22°C" and Fahrenheit "72°F". A reading without F or f is taken as Celsius. Peak and
     * valley drop one character, e.g. "75°". An absent ("") reading leaves its fields "". A
     * non-numeric rest throws NumberFormatException.
     */
    private WeatherInfo convertTemperatures(WeatherInfo data) {
        String currentTemp = data.getTemperature();
        // Math.max keeps short readings from giving a negative index: "5" becomes "" instead of
        // throwing.
        String temp = currentTemp.substring(0, Math.max(currentTemp.length() - 2, 0));
        if (currentTemp.contains("F") || currentTemp.contains("f")) {
            data.setCelsiusTemperature(toCelsius(Integer.parseInt(temp)) + "°C");
            data.setFahrenheitTemperature(currentTemp);
            for (WeatherForecast forecast : data.getForecasts()) {
                // Forecast values drop only their last character, so "75°" gives "75".
                String peakTemp = forecast.getPeak().substring(0, Math.max(forecast.getPeak().length() - 1, 0));
                String valleyTemp = forecast.getValley().substring(0, Math.max(forecast.getValley().length() - 1, 0));

                // Integer maths truncates: 75 gives (75 - 32) * 5 / 9 = 215 / 9 = 23, stored as
                // "23°".
                forecast.setPeakCelsius(peakTemp.isEmpty() ? "" : toCelsius(Integer.parseInt(peakTemp)) + "°");
                forecast.setPeakFahrenheit(peakTemp.isEmpty() ? "" : peakTemp + "°");
                forecast.setValleyCelsius(valleyTemp.isEmpty() ? "" : toCelsius(Integer.parseInt(valleyTemp)) + "°");
                forecast.setValleyFahrenheit(valleyTemp.isEmpty() ? "" : valleyTemp + "°");
            }
        } else {
            data.setCelsiusTemperature(currentTemp);
            data.setFahrenheitTemperature(temp.isEmpty() ? "" : toFahrenheit(Integer.parseInt(temp)) + "°F");
            for (WeatherForecast forecast : data.getForecasts()) {
                String peakTemp = forecast.getPeak().substring(0, Math.max(forecast.getPeak().length() - 1, 0));
                String valleyTemp = forecast.getValley().substring(0, Math.max(forecast.getValley().length() - 1, 0));

                // Truncation applies here too: 23 gives 23 * 9 / 5 + 32 = 41 + 32 = 73.
                forecast.setPeakFahrenheit(peakTemp.isEmpty() ? "" : toFahrenheit(Integer.parseInt(peakTemp)) + "°");
                forecast.setPeakCelsius(peakTemp.isEmpty() ? "" : peakTemp + "°");
                forecast.setValleyFahrenheit(valleyTemp.isEmpty() ? "" : toFahrenheit(Integer.parseInt(valleyTemp)) + "°");
                forecast.setValleyCelsius(valleyTemp.isEmpty() ? "" : valleyTemp + "°");
            }
        }

        String[] urlParts = data.getBackground().split("https://");

        if (urlParts.length == 3) {
            data.setRegion("https://" + urlParts[2]);
        }
        return data;
    }

    private int toCelsius(int fahrenheit) {
        // Division truncates toward zero, so 0 gives -160 / 9 = -17, not -18.
        return (fahrenheit - 32) * 5 / 9;
    }

    private int toFahrenheit(int celsius) {
        return (celsius * 9 / 5) + 32;
    }

    public WeatherInfo getWeather() {
        if (isDataReady()) {
            return weatherData;
        } else {
            return null;
        }
    }
}
