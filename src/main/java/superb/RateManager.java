package superb;

/**
 * Remembers that the user has rated or sent feedback.
 */
public class RateManager {

    public static void setRated(boolean rated) {
        SettingsKey.getInstance().putBoolean("MAIN_UI_RATE_REQUEST_ALIVE", rated);
    }
}
