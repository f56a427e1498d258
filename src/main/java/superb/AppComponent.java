package superb;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * An app-wide component bound to the app.
 */
public abstract class AppComponent extends BaseUpdater {
    protected final AppContext2 app;

    public AppComponent(AppContext2 app) {
        this.app = app;
    }

    /** The installed version code, or 0 when the package info cannot be read. */
    public int getCurrentVersionCode() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
