/*
 * One process-wide instance reads the latest battery broadcast on each getLevel call and keeps no
 * receiver registered.
 */
package superb;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Battery level from the system's sticky battery broadcast.
 */
public class BatteryMonitor {

    private static BatteryMonitor instance;

    private final Context context;

    private BatteryMonitor(Context context) {
        // It holds the application context, so the long-lived singleton keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    /**
     * 0 to 100; 0 while the system has not reported the battery.
     */
    public int getLevel() {
        // With a null receiver, this call only returns the last sticky broadcast and registers
        // nothing.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 0;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // For example, level 45 with scale 50 gives 90. A scale of 0 or less gives 0.
        return scale > 0 ? level * 100 / scale : 0;
    }
}
