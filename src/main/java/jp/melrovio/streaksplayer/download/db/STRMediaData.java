/*
 * Stores and reads per-asset download records in the str_media_data table of an SQLCipher
 * database, keyed by download_asset_id. Media and status objects are kept as Java-serialized
 * blobs, next to a raw byte blob in the file column, an expiry time, a capacity, a download time
 * and a download path. Each operation first calls openSqLiteDatabase to reassign the shared static
 * connection from STRDataDbHelper, then mostly works inside a transaction that is ended in its
 * finally block, so writes commit only if setTransactionSuccessful is reached. Errors are printed
 * and rethrown, with checked stream exceptions passed through by SneakyThrows.
 */
package jp.melrovio.streaksplayer.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.model.STRDownloadStatus;
import jp.melrovio.streaksplayer.model.STRMedia;

import lombok.SneakyThrows;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public final class STRMediaData {

    /**
     * Separator placed between the ? placeholders of the IN list that deleteAssetIds builds.
     */
    private static final String COMMA = ",";

    /**
     * Shared by every instance and by the static methods; each operation reassigns it through
     * openSqLiteDatabase, so work always runs on the connection the helper returned last.
     */
    private static SQLiteDatabase sqLiteDatabase;

    // SQLiteDatabaseのクローズ
    public static void closeSqLiteDatabase() {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
            // Resetting to null marks the connection as closed; the next operation reopens it
            // through openSqLiteDatabase, so no caller has to reopen it explicitly.
            sqLiteDatabase = null;
        }
    }

    // Cursorを返却する
    private synchronized Cursor getAllCursor(SQLiteDatabase sqLiteDatabase) {
        // Returns every column of every row with no ORDER BY, so row order is whatever SQLite
        // yields; the caller owns the cursor and must close it.
        return sqLiteDatabase.rawQuery("SELECT * FROM str_media_data", null);
    }

    // バイナリを作成する
    @SneakyThrows
    private static byte[] getBinaryObject(Object object) {
        // Uses standard Java serialization, so the whole object graph must be Serializable,
        // otherwise writeObject throws NotSerializableException, which is printed and rethrown
        // through SneakyThrows.
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);

            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (byteArrayOutputStream != null) byteArrayOutputStream.close();
            if (objectOutputStream != null) objectOutputStream.close();
        }
    }

    // Cursorを返却する
    private static synchronized Cursor getCursor(SQLiteDatabase sqLiteDatabase, String downloadAssetId) {
        // String.valueOf on a String parameter resolves to valueOf(Object), so a null id is bound
        // as the text "null" and matches only a row stored with that literal id.
        return sqLiteDatabase.rawQuery("SELECT * FROM str_media_data WHERE download_asset_id=?",
                new String[]{String.valueOf(downloadAssetId)});
    }

    public static STRMediaData getInstance() {
        // Each call builds a fresh object that holds no instance state; all data goes through the
        // static connection.
        return new STRMediaData();
    }

    // byteのデータをcastする
    @SneakyThrows
    private synchronized Object getMediaDataObject(Context context, String downloadAssetId, String name) {
        // Reads the blob in the column called name from the first row matching the id and
        // deserializes it. Returns null when no row matches or the column is SQL NULL; in those
        // cases the transaction ends without being marked successful, which changes nothing for a
        // read.
        Cursor cursor = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = getCursor(sqLiteDatabase, downloadAssetId);
            byte[] bytesIn;
            // Only the first matching row is used; update keeps one row per id by updating instead
            // of inserting when a row already exists.
            if (cursor.moveToNext()) {
                bytesIn = cursor.getBlob(cursor.getColumnIndex(name));
            } else {
                return null;
            }
            if (bytesIn == null) return null;

            byteArrayInputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex(name)));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The stored class must still be loadable and compatible, otherwise
            // ClassNotFoundException or InvalidClassException reaches the caller through the
            // rethrow below.
            Object object = objectInputStream.readObject();

            sqLiteDatabase.setTransactionSuccessful();

            return object;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (byteArrayInputStream != null) byteArrayInputStream.close();
            if (objectInputStream != null) objectInputStream.close();
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }

    // SQLiteDatabaseのオープン
    public static void openSqLiteDatabase(Context context) {
        sqLiteDatabase = STRDataDbHelper.getInstance(context).getWritableDatabase();
    }


    // DBへのデータ更新
    public static synchronized void update(Context context, String downloadAssetId, byte[] file, Object source, Object status, long capacity, long expiredAt, String downloadPath) {
        // Upserts one row per id. Optional fields are skipped by sentinel: null source or file, a
        // status that is null or not an STRDownloadStatus, -1 for capacity or expiredAt, an empty
        // or null path. Skipped columns keep their old values on update. Example: update(ctx,
        // "a1", null, null, status, -1, -1, null) on an existing row changes only status and
        // downloaded_at.
        Cursor cursor = null;
        ContentValues contentValues;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            contentValues = new ContentValues();
            contentValues.put("download_asset_id", downloadAssetId);

            // sourceが取得できる場合だけ処理する
            if (source != null) contentValues.put("source", getBinaryObject(source));


            // statusが取得できる場合だけ処理する
            if (status != null && status instanceof STRDownloadStatus) {
                // Any other object passed as status is ignored without error.
                contentValues.put("status", getBinaryObject(status));
            }

            // エクスパイラレーションデートを設定する
            if (expiredAt != -1) {
                // 0 is stored like any other value, and checkExpirationOfflineLicenseKey reads 0
                // as no expiry.
                contentValues.put("expired_at", expiredAt);
            }

            // fileを設定する
            if (file != null) contentValues.put("file", file);
            if (capacity != -1) {
                contentValues.put("capacity", capacity);
            }

            // Refreshed on every call, including calls that change only the status.
            contentValues.put("downloaded_at", System.currentTimeMillis());

            // ダウンロードパスを指定する
            if (!TextUtils.isEmpty(downloadPath)) {
                contentValues.put("download_path", downloadPath);
            }

            // The existence check runs inside the same transaction as the write below, so the
            // choice of insert or update and the write commit or roll back together.
            cursor = getCursor(sqLiteDatabase, downloadAssetId);

            // No row gives an insert; otherwise every row with this id is updated with the same
            // values.
            if (cursor.getCount() == 0) {
                sqLiteDatabase.insert("str_media_data", null, contentValues);
            } else {
                String selection = "download_asset_id = ?";
                sqLiteDatabase.update("str_media_data", contentValues, selection, new String[]{String.valueOf(downloadAssetId)});
            }
            // Only reaching this line commits; an exception earlier makes endTransaction roll back
            // the insert or update.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }

    // ダウンロードしたコンテンツのディレクトリが存在するか確認
    public boolean checkDownloadFile(Context context, String downloadAssetId) {
        // Checks for the directory STRMovieFileDir/<id> under the stored download_path, or under
        // the app files directory when there is no row or the path is empty. Example: path
        // "/storage/x" and id "a1" give "/storage/x/STRMovieFileDir/a1". Only isDirectory is
        // tested, not the contents.
        String downLoadPath = null;
        Cursor cursor = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = getCursor(sqLiteDatabase, downloadAssetId);
            if (cursor.moveToNext()) {
                downLoadPath = cursor.getString(cursor.getColumnIndex("download_path"));
            }

            if (TextUtils.isEmpty(downLoadPath)) {
                return new File(context.getFilesDir() + "/STRMovieFileDir/" + downloadAssetId).isDirectory();
            } else {
                return new File(downLoadPath + "/STRMovieFileDir/" + downloadAssetId).isDirectory();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }

    // オフラインライセンスの有効性判定
    // 有効期限が0の場合は期限なしとして扱う
    public boolean checkExpirationOfflineLicenseKey(Context context, String downloadAssetId) {
        // Compares the first matching row's expired_at, in milliseconds, with the current time.
        // Example: expired_at 1000 at time 2000 gives false; 0 gives true at any time. No matching
        // row gives false.
        Cursor cursor = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = getCursor(sqLiteDatabase, downloadAssetId);
            if (cursor.moveToNext()) {
                long expiration = cursor.getLong(cursor.getColumnIndex("expired_at"));
                // The test is strictly greater, so an expiry equal to the current time counts as
                // expired.
                if (expiration > System.currentTimeMillis() || expiration == 0L) {
                    sqLiteDatabase.setTransactionSuccessful();
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }


    // 該当データの削除
    public synchronized int delete(Context context, String downloadAssetId) {
        // Returns 0 when no row matches, since the loop body never runs.
        Cursor cursor = null;
        int num = 0;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM str_media_data WHERE download_asset_id=?", new String[]{String.valueOf(downloadAssetId)});
            while (cursor.moveToNext()) {
                String selection = "download_asset_id = ?";
                // The where clause matches every row with this id, so any delete after the first
                // removes nothing; num ends as the number of rows actually removed.
                num = num + sqLiteDatabase.delete("str_media_data", selection, new String[]{String.valueOf(downloadAssetId)});
            }
            sqLiteDatabase.setTransactionSuccessful();
            return num;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }


    // assetIdが一致するデータを削除する
    public synchronized int deleteAssetIds(Context context, ArrayList<String> assetIds) {
        // Deletes all listed ids in one statement and one transaction, returning the count that
        // delete reports; a null list fails at assetIds.size() and the exception is rethrown.
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            StringBuilder builder = new StringBuilder();
            String[] whereArgs = new String[assetIds.size()];
            // One placeholder per id: ["a","b","c"] gives download_asset_id IN (?,?,?) with args
            // a, b, c.
            for (int i = 0; i < assetIds.size(); i++) {
                builder.append("?");
                whereArgs[i] = String.valueOf(assetIds.get(i));
                if (i != assetIds.size() - 1) builder.append(COMMA);
            }
            String wherePhrase = String.format("download_asset_id IN (%s)", builder.toString());
            int count = sqLiteDatabase.delete("str_media_data", wherePhrase, whereArgs);
            sqLiteDatabase.setTransactionSuccessful();
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }


    // 全ダウンロードステータスの取得
    @SneakyThrows
    public synchronized ArrayList<STRDownloadStatus> getAllDownloadStatus(Context context) {
        // Collects the status of every row. Rows whose status is NULL or holds another type are
        // skipped, but one unreadable blob aborts the whole call, unlike getAllMedia.
        ArrayList<STRDownloadStatus> downloadStatusEnumArrayList = new ArrayList<>();
        Cursor cursor = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = getAllCursor(sqLiteDatabase);

            while (cursor.moveToNext()) {
                if (cursor.getBlob(cursor.getColumnIndex("status")) != null) {
                    byteArrayInputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("status")));
                    objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    Object object = objectInputStream.readObject();
                    if (object instanceof STRDownloadStatus) {
                        downloadStatusEnumArrayList.add((STRDownloadStatus) object);
                    }
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            return downloadStatusEnumArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (byteArrayInputStream != null) byteArrayInputStream.close();
            if (objectInputStream != null) objectInputStream.close();
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }

    // 全メディアの取得
    // 読み込めないデータは読み飛ばす
    @SneakyThrows
    public synchronized ArrayList<STRMedia> getAllMedia(Context context) {

        ArrayList<STRMedia> strMediaArrayList = new ArrayList<>();
        Cursor cursor = null;
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = getAllCursor(sqLiteDatabase);

            // Each row has its own try, so an unreadable source blob drops only that row;
            // exceptions other than IOException and ClassNotFoundException still abort the whole
            // call.
            while (cursor.moveToNext()) {
                try {
                    if (cursor.getBlob(cursor.getColumnIndex("source")) == null) {
                        continue;
                    }
                    byteArrayInputStream = new ByteArrayInputStream(cursor.getBlob(cursor.getColumnIndex("source")));
                    objectInputStream = new ObjectInputStream(byteArrayInputStream);
                    Object object = objectInputStream.readObject();
                    if (object instanceof STRMedia) {
                        strMediaArrayList.add((STRMedia) object);
                    }
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            return strMediaArrayList;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (byteArrayInputStream != null) byteArrayInputStream.close();
            if (objectInputStream != null) objectInputStream.close();
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }

    // ダウンロードPathの取得
    public synchronized String getDownloadPath(Context context, String downloadAssetId) {
        // Returns null when no row matches; for a matching row the stored column itself may be
        // null.
        String downLoadPath;
        Cursor cursor = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = getCursor(sqLiteDatabase, downloadAssetId);
            if (cursor.moveToNext()) {
                downLoadPath = cursor.getString(cursor.getColumnIndex("download_path"));
                sqLiteDatabase.setTransactionSuccessful();
            } else {
                return null;
            }
            return downLoadPath;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }

    // ダウンロードステータスの取得
    public synchronized STRDownloadStatus getDownloadStatus(Context context, String downloadAssetId) {
        // Null for a missing row, a NULL status or another stored type; exceptions from
        // getMediaDataObject reach the caller.
        final Object object = getMediaDataObject(context, downloadAssetId, "status");
        if (object instanceof STRDownloadStatus) {
            return (STRDownloadStatus) object;
        } else {
            return null;
        }
    }

    // 推定ダウンロードサイズの取得
    // データがない場合は0を返す
    public long getEstimateDownloadSize(Context context, String downloadAssetId) {
        // Returns the capacity of the first matching row, or 0 when none matches; this read opens
        // no transaction. Since update never stores -1, a stored value comes from an explicit
        // capacity.
        Cursor cursor = null;
        try {
            openSqLiteDatabase(context);
            cursor = getCursor(sqLiteDatabase, downloadAssetId);
            if (cursor.moveToNext()) {
                return cursor.getLong(cursor.getColumnIndex("capacity"));
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    // メディアの取得
    public synchronized STRMedia getMedia(Context context, String downloadAssetId) {
        // Null for a missing row, a NULL source or a stored object that is not an STRMedia.
        final Object object = getMediaDataObject(context, downloadAssetId, "source");
        if (object instanceof STRMedia) {
            return (STRMedia) object;
        } else {
            return null;
        }
    }

    // メディアとダウンロードステータスの組の取得
    public synchronized Pair<STRMedia, STRDownloadStatus> getMediaAndDownloadStatusPair(Context context, String downloadAssetId) {
        // The two reads run one after the other, each in its own transaction; either half of the
        // Pair may be null, but the Pair itself is always created.
        return new Pair<>(getMedia(context, downloadAssetId), getDownloadStatus(context, downloadAssetId));
    }

    // オフラインライセンスキーの取得
    public synchronized byte[] getOfflineLicenseKey(Context context, String downloadAssetId) {
        // Returns the raw bytes of the file column as update stored them, with no deserialization;
        // null if no row matches or the column is NULL.
        byte[] offlineLicenseKey;
        Cursor cursor = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = getCursor(sqLiteDatabase, downloadAssetId);
            if (cursor.moveToNext()) {
                offlineLicenseKey = cursor.getBlob(cursor.getColumnIndex("file"));
                if (offlineLicenseKey == null) {
                    return null;
                }
                sqLiteDatabase.setTransactionSuccessful();
            } else {
                return null;
            }
            return offlineLicenseKey;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }

    // 各種アセットIDの取得
    public synchronized void showAssetIds(Context context) {
        // Unlike the other methods, exceptions here are printed and not rethrown, so a caller
        // never sees a failure.
        Cursor cursor = null;
        try {
            openSqLiteDatabase(context);
            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM str_media_data", null);

            while (cursor.moveToNext()) {
                cursor.getString(cursor.getColumnIndex("download_asset_id"));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (sqLiteDatabase != null) sqLiteDatabase.endTransaction();
        }
    }
}
