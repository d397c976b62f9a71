/*
 * Two DRM kinds, each carrying an uppercase name that getDrmTypeName returns; for example,
 * WIDE_VINE gives WIDEVINE.
 */
package jp.melrovio.streaksplayer.enums;

/**
 * DRM の種類。
 */
public enum DrmType {
    WIDE_VINE("WIDEVINE"),
    PLAY_READY("PLAYREADY");

    private final String drmTypeName;

    DrmType(String drmTypeName) {
        this.drmTypeName = drmTypeName;
    }

    public String getDrmTypeName() {
        return drmTypeName;
    }
}
