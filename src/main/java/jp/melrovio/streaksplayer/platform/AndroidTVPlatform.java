/*
 * Reports DRM and compression capabilities for a TV-mode Android device, deciding per device from
 * the Build.MODEL and Build.MANUFACTURER strings. The private checks compare those strings
 * exactly. A match on a listed device turns off compressed format support or PLAY_READY support.
 * DrmType.WIDE_VINE is recommended and reported as supported on every device.
 */
package jp.melrovio.streaksplayer.platform;

import android.os.Build;

import javax.annotation.Nonnull;

import jp.melrovio.streaksplayer.enums.DrmType;

public class AndroidTVPlatform implements STRPlatform {
    AndroidTVPlatform() {
    }

    /**
     * Air Stick / Life Stick の機種か。
     */
    private static boolean isAirOrLifeStick() {
        // Each comparison is an exact, case-sensitive String.equals, so a model string that
        // differs only in letter case or spacing counts as a separate entry.
        final String model = Build.MODEL;
        return model.equals("AIrStick")
                || model.equals("AirStick")
                || model.equals("AirStick 4K")
                || model.equals("Life Stick")
                || model.equals("Life Stick 4K")
                ;
    }

    private static boolean isPopInAladdin() {
        return Build.MODEL.equals("popIn Aladdin");
    }

    /**
     * 住友電工製の機種か。
     */
    private static boolean isSumitomo() {
        return Build.MANUFACTURER.equals("SumitomoElectricIndustries");
    }

    @Nonnull
    @Override
    public DrmType getRecommendedDrm() {
        //RecommendedDrmTypeを上書き
        return DrmType.WIDE_VINE;
    }

    @Override
    public boolean isSupportedCompressFormat() {
        // 以下の機種では非対応とする
        final String model = Build.MODEL;
        // Compressed format is supported unless the model matches one of the two literal names or
        // passes isAirOrLifeStick or isPopInAladdin; an unlisted model returns true.
        return !model.equals("Nexus Player")
                && !model.equals("C02BB1")
                && !isAirOrLifeStick()
                && !isPopInAladdin()
                ;
    }

    @Override
    public boolean isSupportedDrm(@Nonnull DrmType drmType) {
        switch (drmType) {
            case WIDE_VINE:
                return true;
            case PLAY_READY:
                // PLAY_READY is refused when isAirOrLifeStick, isPopInAladdin or isSumitomo
                // matches, checked in that order; any other device reports it as supported.
                if (isAirOrLifeStick()) {
                    return false;
                }
                if (isPopInAladdin()) {
                    return false;
                }
                if (isSumitomo()) {
                    return false;
                }
                return true;
            default:
                throw new IllegalArgumentException("Unknown DrmType : " + drmType);
        }
    }

    @Nonnull
    @Override
    public String toString() {
        return "AndroidTVPlatform";
    }
}
