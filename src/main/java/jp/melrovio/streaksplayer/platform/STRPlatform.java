/*
 * Reports what the running system supports: which DRM type to prefer, whether a given DRM type
 * works, and whether compressed formats are supported.
 */
package jp.melrovio.streaksplayer.platform;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * SDK が動作しているシステム。
 */
public interface STRPlatform {
    @Nonnull
    DrmType getRecommendedDrm();

    boolean isSupportedCompressFormat();

    boolean isSupportedDrm(@Nonnull DrmType drmType);
}
