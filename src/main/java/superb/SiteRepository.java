/*
 * Reads and writes download rows in the video_download table, keyed by video_id. Every read goes
 * through query, which maps each row onto a new VideoDownloadItem, newest time_stamp first; writes
 * change the item in memory and then its row. The write methods and query are synchronized on the
 * repository, so these calls do not overlap.
 */
package superb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-file video downloads, in table video_download, keyed by video_id.
 */
public class SiteRepository {
    private final VideoDownloadDbHelper dbHelper;

    public SiteRepository(AppContext2 appContext, MainActivity main) {
        dbHelper = new VideoDownloadDbHelper(appContext);
    }

    /**
     * Newest first, since query orders by time_stamp descending.
     */
    public List<VideoDownloadItem> getItems(int status) {
        return query("state = ?", String.valueOf(status));
    }

    public int countItems(Integer status) {
        // Counts by loading every matching row and taking the list size.
        return getItems(status).size();
    }

    public VideoDownloadItem findById(long id) {
        List<VideoDownloadItem> items = query("video_id = ?", String.valueOf(id));
        // The first row with this video_id, or null when none exists.
        return items.isEmpty() ? null : items.get(0);
    }

    public synchronized void remove(long id) {
        dbHelper.getWritableDatabase().delete("video_download", "video_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Writes the status; an item not stored yet is stored whole.
     */
    public synchronized void updateStatus(VideoDownloadItem item, int status) {
        item.setStatus(status);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", status);
        values.put("time_stamp", item.getTimestamp());
        // update returns the number of rows changed; 0 means no row has this video_id yet, so the
        // whole item is inserted along with the state and time_stamp already in values. A new item
        // set to status 1 is thus stored with state 1 and all its other fields.
        if (db.update("video_download", values, "video_id = ?", new String[]{String.valueOf(item.getId())}) == 0) {
            values.put("video_id", item.getId());
            values.put("name", item.getTitle());
            values.put("save_path", item.getFilePath());
            values.put("durl", item.getUrl());
            values.put("web_url", item.source);
            values.put("dsize", item.getProgress());
            values.put("size", item.getTotalSize());
            values.put("icon_url", item.getThumbnail());
            db.insert("video_download", null, values);
        }
    }

    public synchronized void updateProgress(VideoDownloadItem item, double progress) {
        // The item keeps the progress cut to a whole number, while the row's dsize gets the double
        // as passed.
        item.setProgress((long) progress);
        ContentValues values = new ContentValues();
        values.put("dsize", progress);
        values.put("size", item.getTotalSize());
        // Only updates, so a row not yet stored stays absent until updateStatus inserts it.
        dbHelper.getWritableDatabase().update("video_download", values, "video_id = ?", new String[]{String.valueOf(item.getId())});
    }

    private synchronized List<VideoDownloadItem> query(String selection, String... args) {
        List<VideoDownloadItem> items = new ArrayList<>();
        // The column order here fixes the indexes read below, 0 for video_id to 9 for time_stamp;
        // change both together.
        try (Cursor cursor = dbHelper.getWritableDatabase().query("video_download",
                new String[]{"video_id", "name", "save_path", "durl", "web_url", "state", "dsize", "size", "icon_url", "time_stamp"},
                selection, args, null, null, "time_stamp DESC")) {
            while (cursor.moveToNext()) {
                VideoDownloadItem item = new VideoDownloadItem();
                item.id = cursor.getLong(0);
                item.title = cursor.getString(1);
                item.filePath = cursor.getString(2);
                item.url = cursor.getString(3);
                item.source = cursor.getString(4);
                item.status = cursor.getInt(5);
                item.progress = cursor.getLong(6);
                item.totalSize = cursor.getLong(7);
                item.thumbnail = cursor.getString(8);
                item.timestamp = cursor.getLong(9);
                items.add(item);
            }
        }
        return items;
    }
}
