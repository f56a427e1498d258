package superb;

import android.content.Context;

/**
 * Remembers that the user has rated or sent feedback.
 */
public class RateManager {

    public static void setRated(boolean rated) {
        AppContext2.getInstance().getSharedPreferences("rate_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("rated", rated).apply();
    }
}
