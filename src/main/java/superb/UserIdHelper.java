package superb;

import android.content.Context;

/**
 * The user id the ad module's user state holds.
 */
public class UserIdHelper {
    public static String getUserId(Context context) {
        return ((MainActivity) context.getApplicationContext()).getAdModule().getUserState().getUserId();
    }
}
