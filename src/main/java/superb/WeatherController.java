package superb;

/**
 * The weather module's controller; it holds the module's preferences.
 */
public class WeatherController {
    private final WeatherPreferences preferences = new WeatherPreferences();

    public WeatherController(AppContext2 appContext, ControllerCallback callback) {
    }

    public WeatherPreferences getPreferences() {
        return preferences;
    }
}
