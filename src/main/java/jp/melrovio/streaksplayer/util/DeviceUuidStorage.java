/*
 * Keeps one device UUID string in a private SharedPreferences file under a fixed key, and load
 * returns null until save has run.
 */
package jp.melrovio.streaksplayer.util;

import android.content.Context;

/**
 * 端末 UUID の保存先 (SharedPreferences)。
 */
public final class DeviceUuidStorage {
    private static final String PREFS_NAME = "jp.melrovio.streaksplayer.device";
    private static final String KEY_UUID = "device_uuid";

    private DeviceUuidStorage() {
    }

    /** 保存された UUID。未保存なら null。 */
    public static String load(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_UUID, null);
    }

    public static void save(Context context, String uuid) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a load right after save sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_UUID, uuid).apply();
    }
}
