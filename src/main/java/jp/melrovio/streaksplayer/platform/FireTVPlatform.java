/*
 * Reports DRM and compression capabilities when the factory's first check, a system feature flag,
 * succeeds. DrmType.WIDE_VINE is the recommended DRM and the only supported one, and compressed
 * format support depends on Build.MODEL.
 */
package jp.melrovio.streaksplayer.platform;

import android.os.Build;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

public class FireTVPlatform implements STRPlatform {

    FireTVPlatform() {
    }

    @Nonnull
    @Override
    public DrmType getRecommendedDrm() {
        //RecommendedDrmTypeを上書き
        return DrmType.WIDE_VINE;
    }

    @Override
    public boolean isSupportedCompressFormat() {
        String model = Build.MODEL;
        // Only these two exact model strings return false; every other model reports compressed
        // format as supported.
        return !(model.equals("AFTB")            // Amazon FireTV
                || model.equals("AFTM")          // Amazon FireTV
        );
    }

    @Override
    public boolean isSupportedDrm(@Nonnull DrmType drmType) {
        switch (drmType) {
            case WIDE_VINE:
                return true;
            case PLAY_READY:
                return false;
            default:
                throw new IllegalArgumentException("Unknown DrmType : " + drmType);
        }
    }

    @Nonnull
    @Override
    public String toString() {
        return "FireTVPlatform";
    }
}
