package superb;

import android.content.ContentValues;

/**
 * Records how far an m3u8 download task has come: its state and downloaded bytes, on its
 * m3u8_item row (the key is the task's id).
 */
public class DownloadRecordStore {
    private final VideoDownloadDbHelper dbHelper;

    public DownloadRecordStore(AppContext2 appContext) {
        dbHelper = new VideoDownloadDbHelper(appContext);
    }

    public synchronized void saveRecord(String key, int state, long downloadedSize) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("current_size", downloadedSize);
        values.put("time_stamp", System.currentTimeMillis());
        dbHelper.getWritableDatabase().update("m3u8_item", values, "_id = ?", new String[]{key});
    }

    /**
     * The completed segment count needs no column: the segments' own states give it.
     */
    public void saveRecordCount(String key, int state, long downloadedSize, int completedCount) {
        saveRecord(key, state, downloadedSize);
    }

    public synchronized void deleteRecord(String key) {
        dbHelper.getWritableDatabase().delete("m3u8_item", "_id = ?", new String[]{key});
    }
}
