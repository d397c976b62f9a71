/*
 * Stateless helpers that connect the SDK to ExoPlayer and Android. They build User-Agent strings,
 * classify errors, and convert between ExoPlayer track and stream-key types and the SDK's own
 * models. convertTracks passes each group through convertTrackGroup, which maps the track type
 * with convertRendererType; convertRendererTypeRev undoes that mapping for audio and video.
 */
package jp.melrovio.streaksplayer.util;

import android.content.Context;
import android.webkit.WebSettings;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.StreaksPlaybackException;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.offline.StreamKey;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.download.STRStreamKey;
import jp.melrovio.streaksplayer.model.STRFormat;
import jp.melrovio.streaksplayer.model.STRTrackGroup;
import jp.melrovio.streaksplayer.model.STRTrackGroupArray;

/**
 * SDK 共通のユーティリティ。
 */
public final class STRUtil {
    /**
     * This is the start of every User-Agent built here, and it is the whole client name sent to
     * the API.
     */
    private static final String SDK_USER_AGENT = "StreaksPlayer-Android";
    /** The device's API level (Build.VERSION.SDK_INT). */
    public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

    private STRUtil() {
    }

    /** SDK の既定の User-Agent。context が null ならシステムの http.agent を付けません。 */
    public static String getDefaultUserAgent(Context context) {
        // http.agent is read only when a Context is given. With a property value A the result is
        // "StreaksPlayer-Android A"; with no context or no property it is the SDK name alone.
        String agent = context == null ? null : System.getProperty("http.agent");
        return agent == null ? SDK_USER_AGENT : SDK_USER_AGENT + " " + agent;
    }

    /** API に送るクライアント名。 */
    public static String getStreaksApiStreaksClient(Context context) {
        // The context is not used, so the name is constant.
        return SDK_USER_AGENT;
    }

    /** WebView の既定の User-Agent。取れなければ SDK の既定の User-Agent。 */
    public static String getWebViewDefaultUserAgent(Context context) {
        // Any RuntimeException from WebSettings falls back to getDefaultUserAgent.
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return getDefaultUserAgent(context);
        }
    }

    /** 通信の切断とタイムアウトは再試行できるエラーです。 */
    public static boolean isRetryableError(StreaksPlaybackException error) {
        // A null error is not retryable. Only the two network I/O codes count, so an HTTP status
        // or decoding error returns false.
        return error != null && (error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
                || error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT);
    }

    /** ExoPlayer のトラック種別 (C.TRACK_TYPE_*) を {@link STRTrackGroup} の種別にします。 */
    public static int convertRendererType(int rendererType) {
        // Only audio and video are remapped; any other value, such as text, is returned as the
        // same int.
        switch (rendererType) {
            case C.TRACK_TYPE_AUDIO:
                return STRTrackGroup.TRACK_TYPE_AUDIO;
            case C.TRACK_TYPE_VIDEO:
                return STRTrackGroup.TRACK_TYPE_VIDEO;
            default:
                return rendererType;
        }
    }

    /** {@link #convertRendererType} の逆。 */
    public static int convertRendererTypeRev(int type) {
        switch (type) {
            case STRTrackGroup.TRACK_TYPE_AUDIO:
                return C.TRACK_TYPE_AUDIO;
            case STRTrackGroup.TRACK_TYPE_VIDEO:
                return C.TRACK_TYPE_VIDEO;
            default:
                return type;
        }
    }

    /**
     * Each track's Format is copied into an STRFormat, together with its selected flag, at the
     * same index. The group id is the hashCode of the underlying TrackGroup.
     */
    public static STRTrackGroupArray.Group convertTrackGroup(Tracks.Group group) {
        STRFormat[] formats = new STRFormat[group.length];
        boolean[] selected = new boolean[group.length];
        for (int i = 0; i < group.length; i++) {
            Format format = group.getTrackFormat(i);
            formats[i] = new STRFormat(format);
            selected[i] = group.isTrackSelected(i);
        }
        STRTrackGroup trackGroup = new STRTrackGroup(convertRendererType(group.getType()), group.getMediaTrackGroup().hashCode(), formats);
        return new STRTrackGroupArray.Group(trackGroup, selected, group.isAdaptiveSupported());
    }

    public static STRTrackGroupArray convertTracks(Tracks tracks) {
        List<STRTrackGroupArray.Group> groups = new ArrayList<>();
        for (Tracks.Group group : tracks.getGroups()) {
            groups.add(convertTrackGroup(group));
        }
        return new STRTrackGroupArray(groups.toArray(new STRTrackGroupArray.Group[0]));
    }

    /** list から indexes の位置の項目を除きます (後ろから)。 */
    public static <T> void clearListItem(List<Integer> indexes, List<T> list) {
        // The indexes are copied and sorted in descending order so that one removal doesn't shift
        // the positions still to be removed. For example, removing [1, 3] from [a, b, c, d]
        // deletes d, then b, leaving [a, c]. Out-of-range indexes are skipped. The loop variable
        // is an int, so the by-position remove is called.
        List<Integer> sorted = new ArrayList<>(indexes);
        Collections.sort(sorted, Collections.reverseOrder());
        for (int index : sorted) {
            if (index >= 0 && index < list.size()) {
                list.remove(index);
            }
        }
    }

    /** 文字列の MD5 (16 進 32 桁)。 */
    public static String makeMD5Hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, ...) reads the digest as a positive number and %032x pads it with
            // leading zeros, so the result is always 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** プレイヤーの User-Agent。 */
    public static String getPlayerUserAgent(Context context) {
        return getDefaultUserAgent(context);
    }

    /** URL のパスをフォルダを作らずに済む一つのファイル名にします (区切りは "_")。 */
    public static String join(List<String> pathSegments) {
        // For example, ["a", "b", "c.m3u8"] becomes "a_b_c.m3u8".
        return android.text.TextUtils.join("_", pathSegments);
    }

    /** ファイルまたはフォルダを中身ごと消します。 */
    public static void recursiveDeleteFile(File file) {
        // listFiles returns null for a plain file, so only folders recurse. Children are deleted
        // first because File.delete only removes an empty folder. A failed delete is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                recursiveDeleteFile(child);
            }
        }
        file.delete();
    }

    /** Wi-Fi でつながっているか。 */
    public static boolean isWifiConnected(Context context) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        // Without capabilities, for example when nothing is connected, the result is false, the
        // same as on mobile data.
        return capabilities != null && capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static List<StreamKey> convertStreamKeysRev(List<STRStreamKey> streamKeys) {
        List<StreamKey> keys = new ArrayList<>();
        for (STRStreamKey key : streamKeys) {
            keys.add(new StreamKey(key.periodIndex, key.groupIndex, key.trackIndex));
        }
        return keys;
    }
}
