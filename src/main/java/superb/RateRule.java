package superb;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * When the rate placement may ask for a rating: its cooldown has passed since it was last shown,
 * and the app has been installed for at least its refresh hours.
 */
public class RateRule extends PlacementRule {

    public boolean isWithinWindow(WeightedAdPlacement placement) {
        Context context = MainActivity.getInstance();
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed >= placement.getRefreshHours() * 3600000L;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
