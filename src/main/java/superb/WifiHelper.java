package superb;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state for the toggle tile. A switch the tile asked for shows at once, until the system's
 * state broadcast (StateChangeReceiver) reports the change.
 */
final class WifiHelper {

    private static Boolean requested;

    private WifiHelper() {
    }

    static boolean isEnabled(Context context) {
        return requested != null ? requested : manager(context).isWifiEnabled();
    }

    static void toggle(Context context) {
        requested = !isEnabled(context);
        manager(context).setWifiEnabled(requested);
    }

    static void refresh(Context context) {
        requested = null;
    }

    private static WifiManager manager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
