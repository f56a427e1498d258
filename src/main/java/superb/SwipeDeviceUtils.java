package superb;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Device queries of the swipe panel.
 */
public final class SwipeDeviceUtils {

    private SwipeDeviceUtils() {
    }

    /**
     * The panel stays out of the way while the keyguard is up.
     */
    public static boolean isBlocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /**
     * One item per launcher activity.
     */
    public static List<AppItem> getAppItems(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppItem> items = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            items.add(new AppItem(pm, info));
        }
        return items;
    }
}
