/*
 * Holds one DRM key system as a value. Every field is fixed at construction except the
 * playback-error flag. That flag can be flipped in place with setIsPlaybackError, or changed in a
 * copy made through buildUpon().isPlaybackError(...).build(). The request-property map is stored
 * by reference, so the original and any rebuilt copy share one map.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.HashMap;

import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * DRM のキーシステム (種類, ライセンス URL, リクエストプロパティ, HDCP レベル) とその再生エラー状態。
 */
public class KeySystems implements Serializable {
    private final DrmType drmType;
    private final String licenseUrl;
    private final HashMap<String, String> licenseRequestProperties;
    private final String hdcpLevel;
    private boolean isPlaybackError;

    /**
     * Short form that takes the URL first and the type second, the reverse of the full
     * constructor. Request properties and HDCP level are null, and the error flag starts false.
     */
    public KeySystems(String licenseUrl, DrmType drmType) {
        this(drmType, licenseUrl, null, null, false);
    }

    public KeySystems(DrmType drmType, String licenseUrl, HashMap<String, String> licenseRequestProperties, String hdcpLevel, boolean isPlaybackError) {
        this.drmType = drmType;
        this.licenseUrl = licenseUrl;
        this.licenseRequestProperties = licenseRequestProperties;
        this.hdcpLevel = hdcpLevel;
        this.isPlaybackError = isPlaybackError;
    }

    public DrmType getDrmType() {
        return drmType;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public HashMap<String, String> getLicenseRequestProperties() {
        return licenseRequestProperties;
    }

    public String getHdcpLevel() {
        return hdcpLevel;
    }

    public boolean isPlaybackError() {
        return isPlaybackError;
    }

    public void setIsPlaybackError(boolean isPlaybackError) {
        this.isPlaybackError = isPlaybackError;
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    /**
     * Copies only the error flag from its source. build() reads every other field from the source
     * when it is called, so the result matches the source in everything but that flag.
     */
    public static class Builder {
        private final KeySystems source;
        private boolean isPlaybackError;

        Builder(KeySystems source) {
            this.source = source;
            this.isPlaybackError = source.isPlaybackError;
        }

        public Builder isPlaybackError(boolean isPlaybackError) {
            this.isPlaybackError = isPlaybackError;
            return this;
        }

        public KeySystems build() {
            return new KeySystems(source.drmType, source.licenseUrl, source.licenseRequestProperties, source.hdcpLevel, isPlaybackError);
        }
    }
}
