/*
 * Chooses one STRPlatform for the process and caches it. getPlatform tests a package-manager
 * system feature first, then the current UI mode type, and otherwise falls back to
 * AndroidPlatform. It keeps the result in a static field, which later calls return without looking
 * at their Context.
 */
package jp.melrovio.streaksplayer.platform;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import javax.annotation.Nonnull;

/**
 * STRPlatformのFactoryです。(STRPlatformインターフェースの生成・取得のを担います)
 * </p>
 */
public final class STRPlatformFactory {
    /**
     * Assigned on the first getPlatform call and never reset, so the device checks run only once
     * and later Context arguments are ignored.
     */
    private static STRPlatform instance;

    private STRPlatformFactory() {
    }

    /**
     * SDKが動作しているシステムを判断し、STRPlatformのインスタンスを提供します。<br>
     *
     * @param context コンテキスト
     * @return STRPlatformのインスタンス
     */
    public static @Nonnull
    STRPlatform getPlatform(@Nonnull Context context) {
        if (STRPlatformFactory.instance == null) {
            // The feature flag is checked before the UI mode, so a device that reports both gets
            // FireTVPlatform.
            if (hasFireTvFeature(context)) {
                STRPlatformFactory.instance = new FireTVPlatform();
            } else if (isTVMode(context)) {
                STRPlatformFactory.instance = new AndroidTVPlatform();
            } else {
                STRPlatformFactory.instance = new AndroidPlatform();
            }
        }
        return STRPlatformFactory.instance;
    }

    /**
     * Fire TV 判定
     *
     * @param context コンテキスト
     * @return Fire TV の場合 true
     */
    private static boolean hasFireTvFeature(@Nonnull Context context) {
        return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }

    /**
     * TV mode 判定
     *
     * @param context コンテキスト
     * @return TV modeの場合 true
     */
    private static boolean isTVMode(@Nonnull Context context) {
        UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // getSystemService may return null for this service; that case is treated as not-TV, which
        // leads to AndroidPlatform.
        if (uiMode == null) {
            return false;
        }
        return uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
