/*
 * Keeps the favorite, home-list and privacy sites in one SQLite table, told apart by source_type.
 * A server list replaces every row of its type at once, while favorites are added and removed one
 * by one. Every read goes through query, which rebuilds each SiteItem from its extractor JSON.
 * Writes and reads lock on the store instance, so a replace and a query do not run at the same
 * time.
 */
package superb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The video sites, in table video_site: source_type tells the user's favorites from the home list
 * and the privacy ("sex") list the server sends; extractor keeps the whole site as JSON.
 */
public class PlayerStore {
    /**
     * These values are stored in source_type, and queries sort it descending, so web sites (2)
     * come before the home list (1), which comes before favorites (0).
     */
    private static final int FAVORITE = 0;
    private static final int HOME_LIST = 1;
    private static final int WEB_SITES = 2;

    private final VideoDownloadDbHelper dbHelper;

    public PlayerStore(AppContext2 appContext, MainActivity main) {
        dbHelper = new VideoDownloadDbHelper(appContext);
    }

    public synchronized void addSite(InitFavorSiteTaskMark mark, SiteItem site) {
        // A site without an id gets the current time in milliseconds as its site_id, so it can be
        // found and removed later.
        if (site.id == 0) {
            site.id = System.currentTimeMillis();
        }
        insert(dbHelper.getWritableDatabase(), site, FAVORITE);
    }

    public synchronized void removeSite(InitFavorSiteTaskMark mark, SiteItem site) {
        // This deletes every row with that site_id, whatever its source_type.
        dbHelper.getWritableDatabase().delete("video_site", "site_id = ?", new String[]{String.valueOf(site.getId())});
    }

    public void saveSiteList(SiteListTaskMark mark, List<SiteItem> sites) {
        replace(HOME_LIST, sites);
    }

    public void saveWebSites(WebSitesTaskMark mark, List<SiteItem> sites) {
        replace(WEB_SITES, sites);
    }

    public List<SiteItem> getFavorites() {
        return query("source_type = ?", String.valueOf(FAVORITE));
    }

    /**
     * The home grid: the server's home list, then the user's favorites.
     */
    public List<SiteItem> getVideoSites() {
        // Because of the descending source_type order, home-list rows (1) come before favorites
        // (0), and within each type rows keep their insertion order by _id.
        return query("source_type IN (?, ?)", String.valueOf(HOME_LIST), String.valueOf(FAVORITE));
    }

    public List<SiteItem> getWebSites() {
        return query("source_type = ?", String.valueOf(WEB_SITES));
    }

    public List<SiteItem> getSites() {
        // A null selection with no arguments returns every row of every source type.
        return query(null);
    }

    public SiteItem getFavoriteById(long id) {
        // When more than one row has this site_id, the first row in sort order is returned, which
        // is the one with the highest source_type.
        List<SiteItem> sites = query("site_id = ?", String.valueOf(id));
        return sites.isEmpty() ? null : sites.get(0);
    }

    private synchronized void replace(int sourceType, List<SiteItem> sites) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and the inserts run in one transaction, so readers never see a half-written
        // list; if any step throws, the transaction is not marked successful and the old rows
        // stay.
        db.beginTransaction();
        try {
            db.delete("video_site", "source_type = ?", new String[]{String.valueOf(sourceType)});
            for (SiteItem site : sites) {
                insert(db, site, sourceType);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void insert(SQLiteDatabase db, SiteItem site, int sourceType) {
        ContentValues values = new ContentValues();
        values.put("site_id", site.getId());
        values.put("icon_url", site.getIconUrl());
        values.put("source_type", sourceType);
        values.put("name", site.getTitle());
        // The whole site is stored as JSON, and only this column is read back; the other columns
        // serve as keys for selection and sorting.
        values.put("extractor", site.toJson().toString());
        values.put("url", site.getUrl());
        values.put("create_time", site.getTimestamp());
        db.insert("video_site", null, values);
    }

    private synchronized List<SiteItem> query(String selection, String... args) {
        List<SiteItem> sites = new ArrayList<>();
        try (Cursor cursor = dbHelper.getWritableDatabase().query("video_site", new String[]{"extractor"},
                selection, args, null, null, "source_type DESC, _id")) {
            while (cursor.moveToNext()) {
                // A row whose JSON cannot be parsed ends the loop, so the caller gets only the
                // sites read before it; the cursor is still closed.
                sites.add(new SiteItem(new JSONObject(cursor.getString(0))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sites;
    }
}
