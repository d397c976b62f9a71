/*
 * Reports the DRM and compression capabilities used for a non-TV Android device. DrmType.WIDE_VINE
 * is both the recommended DRM and the only supported one, and compressed format support is always
 * reported as false.
 */
package jp.melrovio.streaksplayer.platform;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

public class AndroidPlatform implements STRPlatform {
    AndroidPlatform() {
    }

    @Nonnull
    @Override
    public DrmType getRecommendedDrm() {
        //RecommendedDrmTypeを上書き
        return DrmType.WIDE_VINE;
    }

    @Override
    public boolean isSupportedCompressFormat() {
        return false;
    }

    @Override
    public boolean isSupportedDrm(@Nonnull DrmType drmType) {
        switch (drmType) {
            case WIDE_VINE:
                return true;
            case PLAY_READY:
                return false;
            default:
                // Reached only by a DrmType constant that has no case above; the exception message
                // carries that constant's string form.
                throw new IllegalArgumentException("Unknown DrmType : " + drmType);
        }
    }

    @Nonnull
    @Override
    public String toString() {
        return "AndroidPlatform";
    }
}
