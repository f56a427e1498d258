/*
 * Stores the m3u8 segment rows in SQLite, keyed by the pair (video_id, m3u8_id). Writes are
 * synchronized on the store. saveItems replaces rows. updateStatus and updateProgress change the
 * item in memory and one column set of its row. Reads return fresh items ordered by segment index.
 */
package superb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The segments of m3u8 downloads, in table m3u8_download: video_id is the video's id, m3u8_id the
 * segment's index in its playlist, name its duration from the playlist.
 */
public class M3u8ItemStore {
    private final VideoDownloadDbHelper dbHelper;

    public M3u8ItemStore(AppContext2 appContext, MainActivity main) {
        dbHelper = new VideoDownloadDbHelper(appContext);
    }

    /**
     * For each item, the old row with the same key is deleted and a new one inserted, so saving
     * again doesn't duplicate a row. The transaction commits the whole list only if no statement
     * throws.
     */
    public synchronized void saveItems(List<M3u8DownloadItem> items) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (M3u8DownloadItem item : items) {
                db.delete("m3u8_download", "video_id = ? AND m3u8_id = ?", whereArgs(item));
                ContentValues values = new ContentValues();
                values.put("video_id", item.getId());
                values.put("m3u8_id", item.m3u8Id);
                values.put("name", item.getDuration());
                values.put("save_path", item.getFilePath());
                values.put("durl", item.getUrl());
                values.put("state", item.getStatus());
                values.put("current_size", item.getProgress());
                values.put("size", item.getTotalSize());
                // Every saved row is stamped with the current time in milliseconds.
                values.put("time_stamp", System.currentTimeMillis());
                db.insert("m3u8_download", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void updateStatus(M3u8DownloadItem item, int status) {
        item.setStatus(status);
        ContentValues values = new ContentValues();
        values.put("state", status);
        dbHelper.getWritableDatabase().update("m3u8_download", values, "video_id = ? AND m3u8_id = ?", whereArgs(item));
    }

    /**
     * size is written with the progress as well, so a total learned during the download also
     * reaches the row.
     */
    public synchronized void updateProgress(M3u8DownloadItem item, long progress) {
        item.setProgress(progress);
        ContentValues values = new ContentValues();
        values.put("current_size", progress);
        values.put("size", item.getTotalSize());
        dbHelper.getWritableDatabase().update("m3u8_download", values, "video_id = ? AND m3u8_id = ?", whereArgs(item));
    }

    public List<M3u8DownloadItem> findAllById(long videoId) {
        return query(videoId);
    }

    /**
     * The video's first segment.
     */
    public M3u8DownloadItem findById(long videoId) {
        List<M3u8DownloadItem> items = query(videoId);
        // The query sorts by m3u8_id, so this is the segment with the lowest index, or null when
        // the video has no rows.
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Deletes every segment row of the video at once.
     */
    public synchronized void remove(long videoId) {
        dbHelper.getWritableDatabase().delete("m3u8_download", "video_id = ?", new String[]{String.valueOf(videoId)});
    }

    /**
     * Binding order matches "video_id = ? AND m3u8_id = ?": the video id first, then the segment
     * index.
     */
    private static String[] whereArgs(M3u8DownloadItem item) {
        return new String[]{String.valueOf(item.getId()), String.valueOf(item.m3u8Id)};
    }

    private synchronized List<M3u8DownloadItem> query(long videoId) {
        List<M3u8DownloadItem> items = new ArrayList<>();
        try (Cursor cursor = dbHelper.getWritableDatabase().query("m3u8_download",
                new String[]{"video_id", "m3u8_id", "name", "save_path", "durl", "state", "current_size", "size"},
                "video_id = ?", new String[]{String.valueOf(videoId)}, null, null, "m3u8_id")) {
            while (cursor.moveToNext()) {
                // Cursor indices follow the projection order: 4 is durl, 2 is name (the duration),
                // and 0, 1, 3, 5, 6 and 7 fill the remaining fields.
                M3u8DownloadItem item = new M3u8DownloadItem(cursor.getString(4), cursor.getString(2));
                item.id = cursor.getLong(0);
                item.m3u8Id = cursor.getInt(1);
                item.filePath = cursor.getString(3);
                item.status = cursor.getInt(5);
                item.progress = cursor.getLong(6);
                item.totalSize = cursor.getLong(7);
                items.add(item);
            }
        }
        return items;
    }
}
