/*
 * Creates the app's SQLite database with four tables: video downloads, sites, M3U8 segment
 * downloads and M3U8 items. The schema is built only by onCreate on a new database, since
 * onUpgrade is empty. Callers must use getWritableDatabase, because getReadableDatabase throws.
 */
package superb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDownloadDbHelper extends SQLiteOpenHelper {

    private AppContext2 appHost;

    public VideoDownloadDbHelper(Context context) {
        // Version 1; raising it calls onUpgrade, which is empty, so existing databases would keep
        // their current tables.
        super(context, "videodownload.db", null, 1);
        // The context must be an AppContext2, or this cast throws ClassCastException.
        appHost = (AppContext2) context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 视频下载详情
        sqLiteDatabase.execSQL("CREATE TABLE video_download"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "video_id REAL," +
                "name TEXT," +
                "save_path TEXT," +
                "durl TEXT," +
                "web_url TEXT," +
                "state INTEGER," +
                "dsize REAL," +
                "size REAL," +
                "icon_url TEXT," +
                "time_stamp INTEGER)");

        // 视频解析网站
        sqLiteDatabase.execSQL("CREATE TABLE video_site" +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "site_id REAL," +
                "icon_url TEXT," +
                "source_type INTEGER," +
                "name TEXT," +
                "extractor TEXT," +
                "url TEXT," +
                "create_time INTEGER)");


        // M3U8下载详情
        sqLiteDatabase.execSQL("CREATE TABLE m3u8_download"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "video_id REAL," +
                "m3u8_id REAL," +
                "name TEXT," +
                "save_path TEXT," +
                "durl TEXT," +
                "state INTEGER," +
                "current_size REAL," +
                "size REAL," +
                "time_stamp INTEGER)");


        // M3U8下载任务列表
        sqLiteDatabase.execSQL("CREATE TABLE m3u8_item"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT," +
                "save_path TEXT," +
                "info_url TEXT UNIQUE," +
                "state INTEGER," +
                "current_size REAL," +
                "size REAL," +
                "web_url TEXT," +
                "icon_url TEXT," +
                "time_stamp INTEGER)");
    }

    /**
     * 不支持读库，统一用getWritableDatabase()
     */

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        throw new UnsupportedOperationException("！！！！！！不支持这个操作，请统一用getWritableDatabase()。");
    }

    /**
     * 关闭时吞掉异常，只打印堆栈
     */

    @Override
    public synchronized void close() {
        try {
            // Any exception from closing is printed and dropped, so close() never throws to its
            // callers.
            super.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
