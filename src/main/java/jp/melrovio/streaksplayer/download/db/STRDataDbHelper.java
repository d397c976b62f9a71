/*
 * Opens the SQLCipher database str_data.db through a single helper instance per process and
 * creates both tables on first open. str_media_data keys its rows by download asset id.
 * str_key_data has no primary key, so one asset can have many key rows.
 */
package jp.melrovio.streaksplayer.download.db;

import android.content.Context;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

/**
 * ダウンロードしたメディア (str_media_data) とそのキー (str_key_data) の DB。
 */
public final class STRDataDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "str_data.db";
    private static final int DB_VERSION = 1;

    private static STRDataDbHelper instance;

    private STRDataDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized lazy creation; keeping the application context means the singleton holds no
     * activity.
     */
    public static synchronized STRDataDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new STRDataDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE str_media_data (download_asset_id TEXT PRIMARY KEY, source BLOB, status BLOB,"
                + " file BLOB, capacity INTEGER, expired_at INTEGER, downloaded_at INTEGER, download_path TEXT)");
        db.execSQL("CREATE TABLE str_key_data (download_asset_id TEXT, license_type TEXT, key_id TEXT, key_data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
