package superb;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Hands the ad service's user id to the analytics service.
 */
public class UserIdSync {
    public static void apply(AppConfig config, String userId) {
        FirebaseAnalytics.getInstance(AppContext2.getInstance()).setUserId(userId);
    }
}
