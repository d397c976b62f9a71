package jp.melrovio.streaksplayer.download.db;

import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * ダウンロードしたメディアのライセンスキー (str_key_data)。
 */
public final class STRKeyData {

    public static STRKeyData getInstance() {
        return new STRKeyData();
    }

    // オフラインライセンスキーの取得 (キー ID → キー)。ない場合は空の Map を返す
    public synchronized Map<String, byte[]> getOfflineLicenseKeys(Context context, String downloadAssetId) {
        Map<String, byte[]> keys = new HashMap<>();
        SQLiteDatabase db = STRDataDbHelper.getInstance(context).getWritableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT key_id, key_data FROM str_key_data WHERE download_asset_id=?",
                new String[]{String.valueOf(downloadAssetId)})) {
            while (cursor.moveToNext()) {
                keys.put(cursor.getString(0), cursor.getBlob(1));
            }
        }
        return keys;
    }
}
