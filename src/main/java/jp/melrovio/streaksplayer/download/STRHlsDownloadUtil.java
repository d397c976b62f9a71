package jp.melrovio.streaksplayer.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.util.UriUtil;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.util.STRUtil;

/**
 * HlsDownloadHelper STREAKS拡張クラス（HLS向け）
 */
public class STRHlsDownloadUtil {
    public static final String TAG = "STRHlsDownloadUtil";
    private static final String TAG_I_FRAME = "#EXT-X-I-FRAME-STREAM-INF";
    private static final String TAG_MEDIA = "#EXT-X-MEDIA";
    private static final String TAG_MEDIA_DURATION = "#EXTINF";
    private static final String TAG_STREAM_INF = "#EXT-X-STREAM-INF";
    private static final String TAG_DEFINE = "#EXT-X-DEFINE";
    private static final String ALT_URI = "ALT_URI";
    private static final String TAG_INIT_SEGMENT = "#EXT-X-MAP";
    private static final String TAG_KEY = "#EXT-X-KEY";
    private static final String TAG_STREAKS_MEDIA = "#EXT_STREAKS_MEDIA";
    private static final String TYPE_AUDIO = "AUDIO";
    private static final String TYPE_VIDEO = "VIDEO";
    private static final String TYPE_SUBTITLES = "SUBTITLES";
    private static final String TYPE_CLOSED_CAPTIONS = "CLOSED-CAPTIONS";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * The [^-] prefix stops this from matching inside AVERAGE-BANDWIDTH=. It also means BANDWIDTH
     * at the very start of the string cannot match, because one character must come before it.
     */
    private static final Pattern REGEX_BANDWIDTH = Pattern.compile("[^-]BANDWIDTH=(\\d+)\\b");
    private static final Pattern REGEX_AVERAGE_BANDWIDTH = Pattern.compile("AVERAGE-BANDWIDTH=(\\d+)\\b");
    private static final Pattern REGEX_VIDEO = Pattern.compile("VIDEO=\"(.+?)\"");
    private static final Pattern REGEX_AUDIO = Pattern.compile("AUDIO=\"(.+?)\"");
    private static final Pattern REGEX_SUBTITLES = Pattern.compile("SUBTITLES=\"(.+?)\"");
    private static final Pattern REGEX_CLOSED_CAPTIONS = Pattern.compile("CLOSED-CAPTIONS=\"(.+?)\"");
    /**
     * Three groups let appendReplacement with "$1...$3" swap only the quoted value while keeping
     * URI=" and the closing quote. REGEX_URI_2 captures just the value.
     */
    private static final Pattern REGEX_URI = Pattern.compile("(URI=\")(.+?)(\")");
    private static final Pattern REGEX_URI_2 = Pattern.compile("URI=\"(.+?)\"");
    /**
     * Only these four types can match, so a #EXT-X-MEDIA line with any other TYPE makes
     * parseStringAttr throw ParserException.
     */
    private static final Pattern REGEX_TYPE = Pattern.compile("TYPE=(AUDIO|VIDEO|SUBTITLES|CLOSED-CAPTIONS)");
    private static final Pattern REGEX_NAME = Pattern.compile("NAME=\"(.+?)\"");
    private static final Pattern REGEX_GROUP_ID = Pattern.compile("GROUP-ID=\"(.+?)\"");
    private static final Pattern REGEX_VALUE = Pattern.compile("VALUE=\"(.+?)\"");
    private static final Pattern REGEX_IMPORT = Pattern.compile("IMPORT=\"(.+?)\"");
    /**
     * Matches {$name} references. Group 1 is the name, limited to letters, digits, '-' and '_'.
     */
    private static final Pattern REGEX_VARIABLE_REFERENCE = Pattern.compile("\\{\\$([a-zA-Z0-9\\-_]+)\\}");

    /**
     * 指定されたURIのうち、クエリ文字列を除外してbuild済みのURIを返します
     *
     * @param originalUri 変換対象元URI
     * @return クエリ文字列を除去した文字列
     */
    // The URI attribute of a tag line, or null when the line has none.
    private static String parseKeyUri(String line) {
        Matcher matcher = REGEX_URI_2.matcher(line);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Keeps scheme, authority, path and fragment, so two URIs that differ only in their query
     * compare equal as strings.
     */
    private static Uri getUriExcludingQuery(Uri originalUri) {
        return originalUri.buildUpon().clearQuery().build();
    }

    /**
     * 渡されたプレイリスト文字列に対して、ファイルベースURLを設定します
     *
     * @param reader      プレイリストReader
     * @param playlistUri プレイリストURL
     * @param lines       作業用StringBuilder配列
     * @throws IOException 例外
     */
    public static void appendPlayListLines(BufferedReader reader, String line, String playlistUri, Map<String, String> variableDefinitions, StringBuilder lines) throws IOException {
        String currentLine = reader.readLine();
        appendSBs(line, lines);
        line = currentLine;
        while (line.startsWith("#")) {
            appendSBs(line, lines);
            line = reader.readLine();
        }
        // Variables are expanded before resolving, so {$base}/s1.ts with base=media becomes
        // media/s1.ts, resolved against playlistUri. An empty line writes nothing in place of the
        // URI.
        String convertedLine = replaceVariableReferences(line, variableDefinitions);
        if (!TextUtils.isEmpty(convertedLine)) {
            Uri uri2 = UriUtil.resolveToUri(playlistUri, convertedLine);
            // The remote URI goes into this custom tag just before the local path, so the
            // rewritten playlist keeps both locations.
            appendSBs("#EXT_STREAKS_MEDIA:ALT_URI=\"" + uri2 + "\"", lines);
            List<String> pathSegments = uri2.getPathSegments();
            STROfflinePlaybackManager sTROfflinePlaybackManager = STROfflinePlaybackManager.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("file://");
            sb.append(sTROfflinePlaybackManager.getPath());
            sb.append(STRUtil.join(pathSegments));
            appendSBs(sb.toString(), lines);
        }
    }

    /**
     * レンディションパラメータの解析処理、及び追加処理
     *
     * @param reader      プレイリストReader
     * @param line        解析対象の行
     * @param playlistUri マニフェストのURI
     * @param lines       作業用StringBuilder配列
     * @throws IOException 例外
     */
    public static void appendRenditionLines(BufferedReader reader, String line, String playlistUri, HashMap<String, String> variableDefinitions, StringBuilder... lines) throws IOException {
        appendSBs(line, lines);
        String currentLine = reader.readLine();
        while (currentLine.startsWith("#")) {
            appendSBs(currentLine, lines);
            currentLine = reader.readLine();
        }
        String convertedLine = replaceVariableReferences(currentLine, variableDefinitions);
        if (!TextUtils.isEmpty(convertedLine)) {
            Uri uri2 = UriUtil.resolveToUri(playlistUri, convertedLine);
            List<String> pathSegments = uri2.getPathSegments();
            STROfflinePlaybackManager sTROfflinePlaybackManager = STROfflinePlaybackManager.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("file://");
            sb.append(sTROfflinePlaybackManager.getPath());
            sb.append(STRUtil.join(pathSegments));
            appendSBs(sb.toString(), lines);
        }
    }

    /**
     * StringBuilder配列全てに対して文字列追加処理（便宜上、改行も同時に追加します）
     *
     * @param line          追加対象の文字列
     * @param stringBuilder 追加対象のStringBuilder配列
     */
    public static void appendSBs(String line, StringBuilder... stringBuilder) {
        // With no builders the call does nothing. Each builder gets the same line followed by the
        // system line separator.
        for (StringBuilder string : stringBuilder) {
            string.append(line).append(LINE_SEPARATOR);
        }
    }

    /**
     * 一つのマニフェストから一要素を解析し、ダウンロードするかしないのかを判定します（判定に使用するのは、注目しているTrackGroupだけで、他のものは不要）
     *
     * @param inputStream 入力ストリーム
     * @param uri         マニフェストのURI
     * @param trackGroups ダウンロード対象TrackGroup
     * @param trackInfo   ダウンロード対象のバリアント
     * @return 変更後のマニフェスト文字列と変数定義
     * @throws IOException 読み込み、解析エラー
     */
    public static Pair<String, Map<String, String>> modifyManifest(InputStream inputStream, String uri, List<StreamKey> trackGroups, HlsMultivariantPlaylist.Variant trackInfo) throws IOException {
        // Input is decoded as UTF-8 and streamed line by line. The loop returns once readLine
        // yields null.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> hashMap = new HashMap<>();
        // Both counters start at -1. parseMediaTagUri bumps them for each AUDIO or SUBTITLES
        // rendition that has a URI, across all groups, so the first such rendition gets index 0
        // and matches StreamKey.streamIndex 0.
        int subtitleSuffix = -1;
        int audioSuffix = -1;
        while (true) {
            String inputLine = reader.readLine();
            if (inputLine != null) {
                // DEFINE lines fill the map and are not copied to the output; their values go back
                // to the caller in the returned map instead.
                if (inputLine.startsWith(TAG_DEFINE)) {
                    // A NAME or VALUE may itself use earlier definitions; a DEFINE without NAME or
                    // VALUE throws ParserException.
                    hashMap.put(parseStringAttr(inputLine, REGEX_NAME, hashMap), parseStringAttr(inputLine, REGEX_VALUE, hashMap));
                } else if (inputLine.startsWith(TAG_MEDIA)) {
                    String group = parseStringAttr(inputLine, REGEX_TYPE, hashMap);
                    // VIDEO and CLOSED-CAPTIONS lines are copied as they are. AUDIO and SUBTITLES
                    // lines are written only when parseMediaTagUri keeps them.
                    switch (group) {
                        case TYPE_VIDEO:
                        case TYPE_CLOSED_CAPTIONS:
                            appendSBs(inputLine, sb);
                            break;
                        case TYPE_AUDIO:
                            // Track type 1 is compared with StreamKey.groupIndex for audio and 2
                            // for subtitles. continue skips the copy below, because the helper has
                            // already written whatever it keeps.
                            audioSuffix = parseMediaTagUri(inputLine, audioSuffix, trackInfo.audioGroupId, 1, trackGroups, hashMap, uri, sb);
                            continue;
                        case TYPE_SUBTITLES:
                            subtitleSuffix = parseMediaTagUri(inputLine, subtitleSuffix, trackInfo.subtitleGroupId, 2, trackGroups, hashMap, uri, sb);
                            continue;
                        default:
                            break;
                    }
                } else if (inputLine.startsWith(TAG_STREAM_INF)) {
                    // Consumes the variant's tag lines and its URI line from the reader, so this
                    // loop never sees them.
                    parseVariantLines(reader, inputLine, uri, trackInfo, hashMap, sb);
                } else {
                    // I-frame variant lines are dropped. Every other line, including #EXTM3U and
                    // unknown tags, is copied.
                    if (!inputLine.startsWith(TAG_I_FRAME)) {
                        appendSBs(inputLine, sb);
                    }
                }
            } else {
                return Pair.create(sb.toString(), hashMap);
            }
        }
    }

    /**
     * メディアプレイリスト内のセグメント、初期化セグメント、鍵のURIをローカル参照に書き換えます
     */
    public static String modifyPlayList(InputStream inputStream, String playlistUri, Map<String, String> externalVariableDefinitions) throws IOException {
        // hashMap holds the caller's definitions and serves only IMPORT. variableDefinitions holds
        // what this playlist defines or imports, and every substitution uses it.
        Map<String, String> hashMap;
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> variableDefinitions = new HashMap<>();
        // A null map is treated as empty, so every IMPORT is skipped.
        if (externalVariableDefinitions == null) {
            hashMap = new HashMap<>();
        } else {
            hashMap = externalVariableDefinitions;
        }
        while (true) {
            String line = reader.readLine();
            if (line != null) {
                // DEFINE lines fill the map and are not written to the output. A non-IMPORT DEFINE
                // without NAME or VALUE throws ParserException.
                if (line.startsWith(TAG_DEFINE)) {
                    String importName = parseOptionalStringAttr(line, REGEX_IMPORT, variableDefinitions);
                    // An IMPORT name missing from the caller's map is ignored, so later {$name}
                    // references to it stay unexpanded.
                    if (importName != null) {
                        String value = hashMap.get(importName);
                        if (value != null) {
                            variableDefinitions.put(importName, value);
                        }
                    } else {
                        variableDefinitions.put(parseStringAttr(line, REGEX_NAME, variableDefinitions), parseStringAttr(line, REGEX_VALUE, variableDefinitions));
                    }
                } else if (line.startsWith(TAG_MEDIA_DURATION)) {
                    appendPlayListLines(reader, line, playlistUri, variableDefinitions, sb);
                } else if (line.startsWith(TAG_KEY)) {
                    String keyValue = parseKeyUri(line);
                    if (!TextUtils.isEmpty(keyValue)) {
                        line = line.replace(keyValue, "media.key");
                    }
                    appendSBs(line, sb);
                } else if (line.startsWith(TAG_INIT_SEGMENT)) {
                    Matcher uriMatcher = REGEX_URI.matcher(line);
                    if (uriMatcher.find()) {
                        StringBuffer lineStringBuffer = new StringBuffer();
                        Uri replaceUri = UriUtil.resolveToUri(playlistUri, replaceVariableReferences(uriMatcher.group(2), variableDefinitions));
                        List<String> pathSegments = replaceUri.getPathSegments();
                        STROfflinePlaybackManager inst = STROfflinePlaybackManager.getInstance();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("file://");
                        sb2.append(inst.getPath());
                        sb2.append(STRUtil.join(pathSegments));
                        // quoteReplacement keeps any $ or \ in the path from being read as a group
                        // reference.
                        uriMatcher.appendReplacement(lineStringBuffer, "$1" + Matcher.quoteReplacement(sb2.toString()) + "$3");
                        lineStringBuffer.append(",ALT_URI=\"").append(replaceUri).append("\"");
                        // appendTail must come after the ALT_URI text, so that the rest of the
                        // original line follows the inserted attribute.
                        uriMatcher.appendTail(lineStringBuffer);
                        appendSBs(lineStringBuffer.toString(), sb);
                    }
                } else {
                    appendSBs(line, sb);
                }
            } else {
                return sb.toString();
            }
        }
    }

    public static int parseIntAttr(String line, Pattern pattern) throws ParserException {
        // Does no variable substitution. It throws NumberFormatException when the captured text is
        // not a valid int.
        return Integer.parseInt(parseStringAttr(line, pattern, Collections.emptyMap()));
    }

    private static int parseMediaTagUri(String line, int suffix, String selectedGroupId, int trackType, List<StreamKey> trackGroups, HashMap<String, String> variableDefinitions, String playlistUri, StringBuilder... lines) throws ParserException {
        // Returns the updated counter whether or not the line is written. The line is dropped when
        // its GROUP-ID differs from the variant's group, or when it has a URI but no StreamKey
        // with this track type and index. A selected-group line without a URI is copied unchanged.
        // A missing GROUP-ID throws ParserException.
        String groupId = parseStringAttr(line, REGEX_GROUP_ID, variableDefinitions);
        Matcher matcher = REGEX_URI.matcher(line);
        boolean find = matcher.find();
        // Counting comes before the group check, so indices run across all groups. With audio
        // lines in groups a, a, b, all with URIs, and b selected, the third line gets index 2 and
        // is kept only if StreamKey(1, 2) is present.
        if (find) {
            suffix++;
        }
        if (!Util.areEqual((Object) selectedGroupId, (Object) groupId)) {
            return suffix;
        }
        if (!find) {
            appendSBs(line, lines);
            return suffix;
        }
        Iterator<StreamKey> it = trackGroups.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StreamKey trackGroup = it.next();
            if (trackGroup.groupIndex != trackType || trackGroup.streamIndex != suffix) {
                continue;
            }
            StringBuffer lineStringBuffer = new StringBuffer();
            List<String> pathSegments = UriUtil.resolveToUri(playlistUri, replaceVariableReferences(matcher.group(2), variableDefinitions)).getPathSegments();
            STROfflinePlaybackManager inst = STROfflinePlaybackManager.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("file://");
            sb.append(inst.getPath());
            sb.append(STRUtil.join(pathSegments));
            matcher.appendReplacement(lineStringBuffer, "$1" + Matcher.quoteReplacement(sb.toString()) + "$3");
            matcher.appendTail(lineStringBuffer);
            appendSBs(lineStringBuffer.toString(), lines);
            // Only the first matching key rewrites the line, so duplicate keys still write it
            // once.
            break;
        }
        return suffix;
    }

    public static String parseOptionalStringAttr(String line, Pattern pattern, Map<String, String> variableDefinitions) {
        // Returns null when the pattern does not match.
        return parseOptionalStringAttr(line, pattern, null, variableDefinitions);
    }

    public static String parseStringAttr(String line, Pattern pattern, Map<String, String> variableDefinitions) throws ParserException {
        String value = parseOptionalStringAttr(line, pattern, variableDefinitions);
        if (value != null) {
            return value;
        }
        // A missing attribute becomes a malformed-manifest ParserException naming the pattern and
        // the line.
        throw ParserException.createForMalformedManifest("Couldn't match " + pattern.pattern() + " in " + line, null);
    }

    private static void parseVariantLines(BufferedReader reader, String line, String playlistUri, HlsMultivariantPlaylist.Variant trackInfo, HashMap<String, String> variableDefinitions, StringBuilder usedLines) throws IOException {
        // The group names are read with variables expanded, so they are compared with the
        // variant's group IDs after substitution. The block is built in a private builder and
        // copied to usedLines only for the chosen variant; every other variant, with its tags and
        // URI, is dropped.
        String audioName = parseOptionalStringAttr(line, REGEX_AUDIO, variableDefinitions);
        String subtitleName = parseOptionalStringAttr(line, REGEX_SUBTITLES, variableDefinitions);
        StringBuilder item = new StringBuilder();
        appendSBs(line, item);
        String currLine;
        for (currLine = reader.readLine(); currLine.startsWith("#"); currLine = reader.readLine()) {
            appendSBs(currLine, item);
        }
        String currLine2 = replaceVariableReferences(currLine, variableDefinitions);
        // An empty URI line drops the whole variant.
        if (TextUtils.isEmpty(currLine2)) {
            return;
        }
        Uri uri2 = UriUtil.resolveToUri(playlistUri, currLine2);
        if (Util.areEqual((Object) getUriExcludingQuery(trackInfo.url).toString(), (Object) getUriExcludingQuery(uri2).toString())) {
            if (!Util.areEqual((Object) trackInfo.audioGroupId, (Object) audioName)) {
                return;
            }
            if (!Util.areEqual((Object) trackInfo.subtitleGroupId, (Object) subtitleName)) {
                return;
            }
            STROfflinePlaybackManager inst = STROfflinePlaybackManager.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("file://");
            sb.append(inst.getPath());
            sb.append(STRUtil.join(uri2.getPathSegments()));
            appendSBs(sb.toString(), item);
            String nodeMap = item.toString();
            appendSBs(nodeMap, usedLines);
        }
    }

    public static String replaceVariableReferences(String str, Map<String, String> variableDefinitions) {
        // Undefined names stay in place. With a=v, "{$a}/x{$b}" becomes "v/x{$b}", because a
        // skipped match is copied by the next appendReplacement or by appendTail. Values go in
        // literally through quoteReplacement.
        Matcher matcher = REGEX_VARIABLE_REFERENCE.matcher(str);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            String group = matcher.group(1);
            if (variableDefinitions.containsKey(group)) {
                matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(variableDefinitions.get(group)));
            }
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    public static String skipTagLines(BufferedReader reader) throws IOException {
        // Consumes every tag line and returns the first line that does not start with '#'.
        String line = reader.readLine();
        while (line.startsWith("#")) {
            line = reader.readLine();
        }
        return line;
    }

    public static String parseOptionalStringAttr(String line, Pattern pattern, String defaultValue, Map<String, String> variableDefinitions) {
        // A match replaces defaultValue. The resulting value is then variable-expanded unless it
        // is null or the map is empty, so a non-null default is expanded too.
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            defaultValue = matcher.group(1);
        }
        if (variableDefinitions.isEmpty() || defaultValue == null) {
            return defaultValue;
        }
        return replaceVariableReferences(defaultValue, variableDefinitions);
    }
}
