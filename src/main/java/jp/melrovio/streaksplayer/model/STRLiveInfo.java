/*
 * Holds identifiers for a live item plus an optional preview image, parsed from JSON text. The
 * top-level parse reads the preview_image value as a string and hands it to PreviewImage.parse,
 * which parses that string as JSON again. Both classes have only final fields. buildUpon seeds a
 * new builder with the current values so that a modified instance can be built.
 */
package jp.melrovio.streaksplayer.model;

import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONObject;

public class STRLiveInfo extends STRApiObject implements Serializable{
    public static final String TAG = STRLiveInfo.class.getSimpleName();

    public static class Builder {
        String id;
        String refId;
        String epgId;
        PreviewImage previewImage;

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder refId(String refId) {
            this.refId = refId;
            return this;
        }

        public Builder epgId(String epgId) {
            this.epgId = epgId;
            return this;
        }

        public Builder previewImage(PreviewImage previewImage) {
            this.previewImage = previewImage;
            return this;
        }

        public STRLiveInfo build() {
            return new STRLiveInfo(id, refId, epgId, previewImage);
        }
    }


    private final String id;
    private final String refId;
    private final String epgId;
    private final PreviewImage previewImage;

    public STRLiveInfo(String id, String refId, String epgId, PreviewImage previewImage) {
        this.id = id;
        this.refId = refId;
        this.epgId = epgId;
        this.previewImage = previewImage;
    }

    // --- public interface ---

    public static STRLiveInfo parse(String jsonString) {
        // Any failure, such as malformed JSON, is caught and gives null instead of a partial
        // object.
        try {
            JSONObject json = new JSONObject(jsonString);
            Builder builder = new Builder();
            builder.id(STRJSONUtil.optString(json, "id"));
            builder.refId(STRJSONUtil.optString(json, "ref_id"));
            builder.epgId(STRJSONUtil.optString(json, "epg_id"));
            // PreviewImage.parse returns null rather than throwing for empty or non-JSON text, so
            // a bad preview value leaves previewImage null without failing the whole parse.
            builder.previewImage(PreviewImage.parse(STRJSONUtil.optString(json, "preview_image")));
            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }

    public Builder buildUpon() {
        // The PreviewImage instance is shared, not copied; its only field is final.
        Builder builder = new Builder()
                .id(this.id)
                .refId(this.refId)
                .epgId(this.epgId)
                .previewImage(this.previewImage);
        return builder;
    }

    public String getEpgId() {
        return epgId;
    }

    public String getId() {
        return id;
    }

    public PreviewImage getPreviewImage() {
        return previewImage;
    }

    public String getRefId() {
        return refId;
    }

    @Override
    public String toString() {
        return "STRLiveInfo{" +
                "id='" + id + '\'' +
                ", refId='" + refId + '\'' +
                ", epgId='" + epgId + '\'' +
                ", previewImage=" + previewImage +
                '}';
    }


    /**
     * Wraps a single image URL string.
     */
    public static class PreviewImage implements Serializable {

        public static class Builder {
            String src;

            public Builder src(String src) {
                this.src = src;
                return this;
            }
            public PreviewImage build(){
                return new PreviewImage(src);
            }
        }


        final String src;

        public PreviewImage(String src) {
            this.src = src;
        }

        public Builder buildUpon(){
            return new Builder()
                    .src(this.src);
        }

        // --- public interface ---

        public static PreviewImage parse(String str) {
            // Empty text gives null.
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            Builder builder = new Builder();
            try {
                JSONObject json = new JSONObject(str);
                // A missing, null or blank src still yields a PreviewImage, but with null src; a
                // present value is trimmed.
                String src = json.isNull("src") ? "" : json.optString("src").trim();
                if (!TextUtils.isEmpty(src)) {
                    builder.src(src);
                }
                return builder.build();
            } catch (Exception e) {
                //非JSON
            }
            // Reached only when the text is not a JSON object.
            return null;
        }

        @Override
        public String toString() {
            return "PreviewImage{" +
                    "src='" + src + '\'' +
                    '}';
        }

        public String getSrc() {
            return src;
        }
    }
}
