/*
 * Saves, looks up and deletes download items as rows of m3u8_item through its own database helper.
 * saveItem writes a whole row keyed by the item's id. The two readers share query, which rebuilds
 * DownloadItems field by field, newest first. Every database call is synchronized on the store.
 */
package superb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * m3u8 download tasks, in table m3u8_item; the row id is the task's id and info_url its playlist.
 */
public class DownloadItemStore {
    private final VideoDownloadDbHelper dbHelper;

    public DownloadItemStore(AppContext2 appContext, MainActivity main) {
        dbHelper = new VideoDownloadDbHelper(appContext);
    }

    /**
     * CONFLICT_REPLACE turns a save under an existing _id into a full overwrite of that row. The
     * mark argument is not read.
     */
    public synchronized void saveItem(VideoSaveTaskMark mark, DownloadItem item) {
        ContentValues values = new ContentValues();
        values.put("_id", item.getId());
        // The title goes into the name column and comes back into title; the item's own name and
        // format fields are not stored.
        values.put("name", item.getTitle());
        values.put("save_path", item.getFilePath());
        values.put("info_url", item.getUrl());
        values.put("state", item.getStatus());
        values.put("current_size", item.getProgress());
        values.put("size", item.getTotalSize());
        values.put("web_url", item.source);
        values.put("icon_url", item.getThumbnail());
        // The save time, so the last-saved item comes first in query's time_stamp DESC order.
        values.put("time_stamp", System.currentTimeMillis());
        dbHelper.getWritableDatabase().insertWithOnConflict("m3u8_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<DownloadItem> getItems(int status) {
        return query("state = ?", String.valueOf(status));
    }

    /**
     * _id is the key, so there is at most one row; null when the id is not stored.
     */
    public DownloadItem getItem(long id) {
        List<DownloadItem> items = query("_id = ?", String.valueOf(id));
        return items.isEmpty() ? null : items.get(0);
    }

    public synchronized void removeItem(long id) {
        dbHelper.getWritableDatabase().delete("m3u8_item", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The column list fixes the cursor indexes read below: 0 is _id, 9 is time_stamp. A change to
     * one must follow the other. try-with-resources closes the cursor on any exit.
     */
    private synchronized List<DownloadItem> query(String selection, String... args) {
        List<DownloadItem> items = new ArrayList<>();
        try (Cursor cursor = dbHelper.getWritableDatabase().query("m3u8_item",
                new String[]{"_id", "name", "save_path", "info_url", "state", "current_size", "size", "web_url", "icon_url", "time_stamp"},
                selection, args, null, null, "time_stamp DESC")) {
            while (cursor.moveToNext()) {
                DownloadItem item = new DownloadItem();
                item.id = cursor.getLong(0);
                item.title = cursor.getString(1);
                item.filePath = cursor.getString(2);
                item.url = cursor.getString(3);
                item.status = cursor.getInt(4);
                item.progress = cursor.getLong(5);
                item.totalSize = cursor.getLong(6);
                item.source = cursor.getString(7);
                item.thumbnail = cursor.getString(8);
                item.timestamp = cursor.getLong(9);
                items.add(item);
            }
        }
        return items;
    }
}
