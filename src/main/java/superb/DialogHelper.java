package superb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.fosteerr.superb.browser.R;

/**
 * Site unlock and play-history records: the site unlocked by a reward video (and for how long),
 * the 18+ sites activated so far, and the downloaded videos already played.
 */
public class DialogHelper {
    /** A rewarded unlock lasts one hour. */
    static final long UNLOCK_DURATION = 60 * 60 * 1000L;
    private static final int ACTIVE_LIMIT = 3;

    private static SharedPreferences sites() {
        return AppContext2.getInstance().getSharedPreferences("site_unlock_pref", Context.MODE_PRIVATE);
    }

    private static SharedPreferences history() {
        return AppContext2.getInstance().getSharedPreferences("play_history_pref", Context.MODE_PRIVATE);
    }

    public static int getLimit() {
        return ACTIVE_LIMIT;
    }

    public static void recordSite(SiteItem site) {
        if (!sites().contains("seen_" + site.getId())) {
            sites().edit().putLong("seen_" + site.getId(), System.currentTimeMillis()).apply();
        }
    }

    public static boolean isActive(SiteItem site) {
        return sites().getBoolean("active_" + site.getId(), false);
    }

    public static boolean isEligible(SiteItem site) {
        return !isActive(site);
    }

    public static void activate(SiteItem site) {
        sites().edit().putBoolean("active_" + site.getId(), true).apply();
    }

    /**
     * The rewarded video was watched: the site stays unlocked for UNLOCK_DURATION and opens now.
     */
    public static void notifyCallback(SiteItem site) {
        sites().edit().putLong("unlocked_id", site.getId()).putLong("unlocked_at", System.currentTimeMillis()).apply();
        Message message = Message.obtain();
        message.what = R.id.msg_show_web_page;
        message.obj = site.getUrl();
        MainActivity.getInstance().sendMessage(message);
    }

    /**
     * Milliseconds left of the current unlock, 0 when none runs.
     */
    static long getUnlockRemaining() {
        long left = sites().getLong("unlocked_at", 0) + UNLOCK_DURATION - System.currentTimeMillis();
        return left > 0 ? left : 0;
    }

    /**
     * The site whose rewarded unlock is still running, or null.
     */
    public static SiteItem getUnlockedSite(MainActivity app) {
        if (getUnlockRemaining() == 0) {
            return null;
        }
        long id = sites().getLong("unlocked_id", -1);
        for (SiteItem site : app.getPlayerStore().getSites()) {
            if (site.getId() == id) {
                return site;
            }
        }
        return null;
    }

    /**
     * The unlocked site whose notice has not been shown yet, or null.
     */
    public static SiteItem findWallpaperGift(MainActivity app) {
        SiteItem site = getUnlockedSite(app);
        if (site == null || sites().getLong("gift_id", -1) == site.getId()) {
            return null;
        }
        return site;
    }

    /**
     * The notice for this site is shown; findWallpaperGift no longer returns it.
     */
    public static void bind(SiteItem video) {
        if (video != null) {
            sites().edit().putLong("gift_id", video.getId()).apply();
        }
    }

    public static void openVideo(long id) {
        history().edit().putBoolean(String.valueOf(id), true).apply();
    }

    public static boolean isDownloaded(String key) {
        return history().getBoolean(key, false);
    }

    public static void clearHistory() {
        history().edit().clear().apply();
    }
}
