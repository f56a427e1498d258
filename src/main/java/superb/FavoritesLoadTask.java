/*
 * Runs on a worker thread started by FavoritesManager.load. It reads the installed apps, picks the
 * favourites from a package-name set in the swipe_settings preferences, and builds one
 * ShortcutInfo per quick-setting title. Each result is posted to the main-thread handler as soon
 * as it is ready. The handler runs posts in order, so the callback gets apps, then favourites,
 * then tiles, then the refresh.
 */
package superb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.fosteerr.superb.browser.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Worker side of FavoritesManager.load(). The favourites are kept as package names in the
 * swipe_settings preferences; the first load picks the first FIRST_FAVORITES apps.
 */
class FavoritesLoadTask implements Runnable {

    private static final int FIRST_FAVORITES = 4;
    private static final int[] SHORTCUT_TITLES = {R.string.swipe_wifi, R.string.swipe_mobile_data,
            R.string.swipe_bluetooth, R.string.swipe_ringer, R.string.swipe_rotation, R.string.swipe_brightness};

    final FavoritesManager manager;
    private final Handler handler;

    FavoritesLoadTask(FavoritesManager manager, Handler handler) {
        this.manager = manager;
        this.handler = handler;
    }

    @Override
    public void run() {
        Context context = manager.context;
        // A copy, so the list given to the main thread is not the one SwipeDeviceUtils returned.
        ArrayList<AppItem> apps = new ArrayList<>(SwipeDeviceUtils.getAppItems(context));
        handler.post(new AppListTask(this, apps));

        SharedPreferences prefs = context.getSharedPreferences("swipe_settings", Context.MODE_PRIVATE);
        // When isFirstLoad returns false, the favourites are seeded from the app list and
        // markFirstLoad records it, so seeding happens once.
        if (!SwipeSettings.isFirstLoad(context)) {
            Set<String> first = new HashSet<>();
            // Takes up to FIRST_FAVORITES apps in list order: with 10 apps the first 4, with 2
            // apps only those 2.
            for (int i = 0; i < apps.size() && i < FIRST_FAVORITES; i++) {
                first.add(apps.get(i).launchIntent.getComponent().getPackageName());
            }
            prefs.edit().putStringSet("favorites", first).apply();
            SwipeSettings.markFirstLoad(context);
        }
        // The result follows the app list's order, not the saved set's; a saved package that is no
        // longer installed is left out.
        Set<String> packages = prefs.getStringSet("favorites", new HashSet<String>());
        ArrayList<AppItem> favorites = new ArrayList<>();
        for (AppItem app : apps) {
            if (packages.contains(app.launchIntent.getComponent().getPackageName())) {
                favorites.add(app);
            }
        }
        handler.post(() -> manager.callback.get().onFavoritesLoaded(favorites));

        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
        // Each tile's type is its index in SHORTCUT_TITLES, so wifi is 0 and brightness is 5.
        for (int type = 0; type < SHORTCUT_TITLES.length; type++) {
            shortcuts.add(new ShortcutInfo(type, context.getString(SHORTCUT_TITLES[type])));
        }
        handler.post(new ToolListTask(this, shortcuts));
        handler.post(new RefreshTask(this));
    }
}
