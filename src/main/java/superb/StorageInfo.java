package superb;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Internal storage use.
 */
public final class StorageInfo {

    private StorageInfo() {
    }

    /**
     * Share of the internal storage still free, 0 to 1.
     */
    public static float getStorageRatio(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long total = stat.getTotalBytes();
        return total > 0 ? (float) stat.getAvailableBytes() / total : 0f;
    }
}
