/*
 * Switches an ImageView's enabled state and its tint together. Disabling applies unableTintColor
 * as a color filter, and enabling removes any color filter.
 */
package jp.melrovio.streaksplayer.util;

import android.widget.ImageView;

/**
 * ビューの見た目のユーティリティ。
 */
public final class UiUtil {
    private UiUtil() {
    }

    /** アイコンの有効/無効。無効のときは unableTintColor で色を付けます。 */
    public static void changeIconEnability(ImageView view, boolean enable, int unableTintColor) {
        view.setEnabled(enable);
        if (enable) {
            view.clearColorFilter();
        } else {
            view.setColorFilter(unableTintColor);
        }
    }
}
