/*
 * Reads and writes the license key rows of a downloaded asset in str_key_data, through the
 * database shared via STRDataDbHelper. Keys travel as maps from key id to key bytes. Writes
 * replace rows per asset and license type.
 */
package jp.melrovio.streaksplayer.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import jp.melrovio.streaksplayer.download.enums.LicenseType;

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
        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = db.rawQuery("SELECT key_id, key_data FROM str_key_data WHERE download_asset_id=?",
                new String[]{String.valueOf(downloadAssetId)})) {
            while (cursor.moveToNext()) {
                // When two rows of one asset share a key id, for example one per license type, the
                // row read last wins.
                keys.put(cursor.getString(0), cursor.getBlob(1));
            }
        }
        return keys;
    }

    // キーの保存 (キー ID → キー)。同じアセットの同じ種類のキーは置き換える
    public synchronized void update(Context context, String downloadAssetId, LicenseType licenseType, Map<String, byte[]> keys) {
        SQLiteDatabase db = STRDataDbHelper.getInstance(context).getWritableDatabase();
        // Deleting first turns update into a replace: an empty map only clears this asset's keys
        // of this type, and keys of the other type stay.
        db.delete("str_key_data", "download_asset_id=? AND license_type=?", new String[]{String.valueOf(downloadAssetId), licenseType.name()});
        for (Map.Entry<String, byte[]> key : keys.entrySet()) {
            ContentValues values = new ContentValues();
            values.put("download_asset_id", downloadAssetId);
            values.put("license_type", licenseType.name());
            values.put("key_id", key.getKey());
            values.put("key_data", key.getValue());
            db.insert("str_key_data", null, values);
        }
    }

    public void update(Context context, String downloadAssetId, LicenseType licenseType, String keyId, byte[] key) {
        Map<String, byte[]> keys = new HashMap<>();
        keys.put(keyId, key);
        // One key is wrapped in a map, so this call also removes every other key of the same asset
        // and type.
        update(context, downloadAssetId, licenseType, keys);
    }
}
