/*
 * Models a list of subtitle tracks read from a JSON object with a "tracks" array. parse turns each
 * array entry into an STRTrack through that track's Builder, and skips entries that are not
 * objects. Each STRTrack holds six strings and four booleans and cannot be changed after it is
 * built. Edits go through buildUpon, which returns a Builder that already holds the current
 * values; STRTracks.buildUpon does this for every track so that the new list is separate from the
 * old one. Both classes are Serializable, so every field type must stay serializable.
 */
package jp.melrovio.streaksplayer.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字幕トラック
 */
public class STRTracks extends STRApiObject implements Serializable {

    /**
     * トラック
     */
    private final List<STRTrack> tracks;

    /**
     * コンストラクタ
     *
     * @param tracks
     */
    public STRTracks(final List<STRTrack> tracks) {
        // The list is stored as given, without a copy, and may be null when the JSON had no
        // "tracks" array.
        this.tracks = tracks;
    }

    /**
     * JSONObjectから、生成
     *
     * @param json
     * @return
     */
    public static STRTracks parse(@Nullable JSONObject json) {
        // JSONObjectの取得に失敗した場合
        if (json == null) {
            // Callers get null, not an empty STRTracks, when there is no JSON at all.
            return null;
        }

        // If no "tracks" array is found below, the builder's list stays null and build yields an
        // STRTracks with null tracks.
        final STRTracks.Builder builder = new STRTracks.Builder();

        // optJSONArray gives null when the key is missing or does not hold an array, which skips
        // list creation.
        JSONArray tracks = json.optJSONArray("tracks");
        if (tracks != null) {
            // A fresh list is built even when the array is empty, so an empty JSON array gives an
            // empty list rather than null.
            List<STRTrack> list = new ArrayList<STRTrack>();
            int len = tracks.length();
            for (int ii = 0, nn = len; ii < nn; ++ii) {
                // optJSONObject gives null for entries that are not JSON objects, and
                // STRTrack.parse then returns null.
                STRTrack track = STRTrack.parse(tracks.optJSONObject(ii));
                // Null entries are dropped, so the list can be shorter than the JSON array; [obj,
                // 5, obj] gives 2 tracks.
                if (track != null) {
                    list.add(track);
                }
            }
            builder.tracks(list);
        }
        return builder.build();
    }

    /**
     * エディターを戻す。
     *
     * @return
     */
    public Builder buildUpon() {
        // The returned builder holds copies of the tracks, so building from it leaves this
        // instance's list untouched.
        final Builder builder = new Builder();

        // A null track list stays null in the builder instead of becoming an empty list.
        if (tracks != null) {
            int len = tracks.size();
            List<STRTrack> list = new ArrayList<STRTrack>();
            for (int ii = 0, nn = len; ii < nn; ++ii) {
                // Each track is rebuilt through its own builder, giving a new STRTrack with the
                // same ten field values; a null element in the list would throw here.
                list.add(tracks.get(ii).buildUpon().build());
            }
            builder.tracks(list);
        }
        return builder;
    }

    /**
     * Trackを取得する。
     *
     * @return
     */
    @Nullable
    public List<STRTrack> getTracks() {
        // Returns the held list itself, so changes made by the caller affect this instance.
        return tracks;
    }

    /**
     * 字幕トラック
     */
    public static final class STRTrack implements Serializable {

        /**
         * ID
         */
        private final String id;

        /**
         * ラベル
         */
        private final String label;

        /**
         * タイプ
         */
        private final String type;

        /**
         * カインド
         */
        private final String kind;

        /**
         * ソース
         */
        private final String src;

        /**
         * 言語
         */
        private final String srclang;

        /**
         * デフォルトのトラックか
         */
        private final boolean isDefault;

        /**
         * 自動選択か
         */
        private final boolean autoselect;

        /**
         * 強制選択か
         */
        private final boolean forced;

        /**
         * m3u8_embeded
         */
        private final boolean m3u8_embeded;

        /**
         * コンストラクタ
         *
         * @param id            ID
         * @param label         ラベル
         * @param type          タイプ
         * @param kind          カインド
         * @param src           ソース
         * @param srclang       言語
         * @param isDefault     デフォルトのトラックか
         * @param autoselect    自動選択か
         * @param forced        強制選択か
         * @param m3u8Embeded   m3u8_embeded
         */
        public STRTrack(
                final String id,
                final String label,
                final String type,
                final String kind,
                final String src,
                final String srclang,
                final boolean isDefault,
                final boolean autoselect,
                final boolean forced,
                final boolean m3u8Embeded
        ) {
            // Every field is final; the Builder is the only route for setting values besides this
            // constructor.
            this.id = id;
            this.label = label;
            this.type = type;
            this.kind = kind;
            this.src = src;
            this.srclang = srclang;
            this.isDefault = isDefault;
            this.autoselect = autoselect;
            this.forced = forced;
            this.m3u8_embeded = m3u8Embeded;
        }

        /**
         * parse
         *
         * @param json
         * @return
         */
        @Nullable
        public static STRTrack parse(@Nullable final JSONObject json) {

            // A null JSON object yields a null track, which STRTracks.parse uses to skip the
            // entry.
            if (json == null) {
                return null;
            }

            // The JSON key "default" feeds isDefault; the optBoolean calls give false when a key
            // is missing or does not hold a boolean.
            return new STRTrack.Builder()

                    .id(STRJSONUtil.optString(json, "id"))
                    .label(STRJSONUtil.optString(json, "label"))
                    .type(STRJSONUtil.optString(json, "type"))
                    .kind(STRJSONUtil.optString(json, "kind"))
                    .src(STRJSONUtil.optString(json, "src"))
                    .srclang(STRJSONUtil.optString(json, "srclang"))
                    .isDefault(json.optBoolean("default"))
                    .autoselect(json.optBoolean("autoselect"))
                    .forced(json.optBoolean("forced"))
                    .m3u8Embeded(json.optBoolean("m3u8_embeded"))

                    .build();
        }

        /**
         * ビルダーを戻す。
         *
         * @return STRTrack.Builder
         */
        public STRTrack.Builder buildUpon() {
            // Copies all ten fields into a new builder; adding a field means updating this chain,
            // the constructor, parse, the Builder and build together.
            return new STRTrack.Builder()
                    .id(id)
                    .label(label)
                    .type(type)
                    .kind(kind)
                    .src(src)
                    .srclang(srclang)
                    .isDefault(isDefault)
                    .autoselect(autoselect)
                    .forced(forced)
                    .m3u8Embeded(m3u8_embeded);
        }


        /**
         * IDを取得する。
         *
         * @return
         */
        public String getId() {
            // May be null when the source JSON left the field out, depending on
            // STRJSONUtil.optString.
            return id;
        }

        /**
         * kindを取得する。
         *
         * @return
         */
        public String getKind() {
            // Returned exactly as parsed, with no check against a fixed set of kinds.
            return kind;
        }

        /**
         * ラベルを取得する。
         *
         * @return
         */
        public String getLabel() {
            // Returned exactly as parsed; the value is not trimmed or normalised.
            return label;
        }

        /**
         * ソースを取得する。
         *
         * @return
         */
        public String getSrc() {
            // Returned exactly as parsed, with no validation of its form.
            return src;
        }

        /**
         * srclang を取得する。
         *
         * @return
         */
        public String getSrclang() {
            // Returned exactly as parsed; the language code is not validated.
            return srclang;
        }

        /**
         * タイプを取得する。
         *
         * @return
         */
        public String getType() {
            // Returned exactly as parsed, with no check against a fixed set of types.
            return type;
        }

        /**
         * 自動選択設定を取得する。
         *
         * @return
         */
        public boolean isAutoselect() {
            // Filled from the JSON key "autoselect"; false when that key was absent.
            return autoselect;
        }

        /**
         * Default設定を取得する。
         *
         * @return
         */
        public boolean isDefault() {
            // Filled from the JSON key "default", not "isDefault"; false when that key was absent.
            return isDefault;
        }

        /**
         * 強制表示設定を取得する。
         *
         * @return
         */
        public boolean isForced() {
            // Filled from the JSON key "forced"; false when that key was absent.
            return forced;
        }

        /**
         * m3u8 Embedded設定を取得する。
         *
         * @return
         */
        public boolean isM3u8_embeded() {
            // Filled from the JSON key "m3u8_embeded"; false when that key was absent.
            return m3u8_embeded;
        }

        /**
         * 字幕トラックビルダー
         */
        public static class Builder {

            //ID
            private String id;

            //ラベル
            private String label;

            //タイプ
            private String type;

            //カインド
            private String kind;

            //ソース
            private String src;

            //言語
            private String srclang;

            //デフォルトのトラックか
            private boolean isDefault;

            //自動選択か
            private boolean autoselect;

            //強制選択か
            private boolean forced;

            //m3u8_embeded
            private boolean m3u8_embeded;

            /**
             * ID を設定する。
             *
             * @param id
             * @return
             */
            public STRTrack.Builder id(String id) {
                // Setters return the builder so calls can be chained; unset string fields stay
                // null.
                this.id = id;
                return this;
            }

            /**
             * kind を設定する。
             *
             * @param kind
             * @return
             */
            public STRTrack.Builder kind(String kind) {
                // Stores the value as given, null included.
                this.kind = kind;
                return this;
            }

            /**
             * label を設定する。
             *
             * @param label
             * @return
             */
            public STRTrack.Builder label(String label) {
                // Stores the value as given, null included.
                this.label = label;
                return this;
            }

            /**
             * src を設定する。
             *
             * @param src
             * @return
             */
            public STRTrack.Builder src(String src) {
                // Stores the value as given, null included.
                this.src = src;
                return this;
            }

            /**
             * srclang を設定する。
             *
             * @param srclang
             * @return
             */
            public STRTrack.Builder srclang(String srclang) {
                // Stores the value as given, null included.
                this.srclang = srclang;
                return this;
            }

            /**
             * type を設定する。
             *
             * @param type
             * @return
             */
            public STRTrack.Builder type(String type) {
                // Stores the value as given, null included.
                this.type = type;
                return this;
            }

            /**
             * autoselect を設定する。
             *
             * @param autoselect
             * @return
             */
            public STRTrack.Builder autoselect(boolean autoselect) {
                // Unset boolean fields stay false, matching what parse produces for a missing key.
                this.autoselect = autoselect;
                return this;
            }

            /**
             * isDefault を設定する。
             *
             * @param isDefault
             * @return
             */
            public STRTrack.Builder isDefault(boolean isDefault) {
                // Unset, this stays false, as for a track whose JSON lacks "default".
                this.isDefault = isDefault;
                return this;
            }

            /**
             * forced を設定する。
             *
             * @param forced
             * @return
             */
            public STRTrack.Builder forced(boolean forced) {
                // Unset, this stays false, as for a track whose JSON lacks "forced".
                this.forced = forced;
                return this;
            }

            /**
             * m3u8_embeded を設定する。
             *
             * @param embeded
             * @return
             */
            public STRTrack.Builder m3u8Embeded(boolean embeded) {
                // Unset, this stays false, as for a track whose JSON lacks "m3u8_embeded".
                this.m3u8_embeded = embeded;
                return this;
            }

            /**
             * Builder から、字幕トラック　を生成する。
             *
             * @return
             */
            public STRTrack build() {
                // Can be called more than once; each call makes a new track from the builder's
                // current values.
                return new STRTrack(
                        id,
                        label,
                        type,
                        kind,
                        src,
                        srclang,
                        isDefault,
                        autoselect,
                        forced,
                        m3u8_embeded
                );
            }

        }

    }

    /**
     * Builder
     */
    public static final class Builder {

        /**
         * トラック
         */
        private List<STRTrack> tracks;

        /**
         * tracks を設定します。
         *
         * @param tracks List<STRTrack>
         * @return Builder
         */
        public Builder tracks(final List<STRTrack> tracks) {
            // Keeps the list reference as given, so the caller's list becomes the built object's
            // list.
            this.tracks = tracks;
            return this;
        }

        /**
         * STRTracks をbuildします。
         *
         * @return STRTracks
         */
        public STRTracks build() {
            // A builder whose tracks were never set yields an STRTracks whose getTracks returns
            // null.
            return new STRTracks(this.tracks);
        }

    }

}
