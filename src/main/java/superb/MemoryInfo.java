/*
 * Reports what share of the device's memory is still available, as read from the system activity
 * service.
 */
package superb;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device memory use.
 */
public final class MemoryInfo {

    private MemoryInfo() {
    }

    /**
     * Share of the memory still available, 0 to 1.
     */
    public static float getMemoryRatio(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // A zero total gives 0 instead of a division by zero; with 1.5 GB available of 4 GB, the
        // result is 0.375.
        return info.totalMem > 0 ? (float) info.availMem / info.totalMem : 0f;
    }
}
