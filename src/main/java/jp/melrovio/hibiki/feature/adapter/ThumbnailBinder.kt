/*
 * Binds image URLs into ImageViews with Glide and can clear the current drawable first. bind skips
 * blank URLs, while bindWithPlaceholder always loads and shows a drawable while loading or on
 * failure.
 */
package jp.melrovio.hibiki.feature.adapter

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * サムネイルをバインドするためのクラス。
 *
 */
object ThumbnailBinder {

    /**
     * 画像をバインドします。
     *
     * @param view            対象 View
     * @param url             サムネイル URL
     */
    fun bind(view: ImageView?, url: String?, clear: Boolean) {
        view ?: return
        val context = view.context ?: return
        if (clear) {
            view.setImageDrawable(null)
        }
        // For a blank URL nothing loads, so the view keeps its old image unless clear emptied it.
        if (!url.isNullOrBlank()) {
            Glide.with(context).load(url).into(view)
        }
    }

    fun bindWithPlaceholder(view: ImageView?, url: String?, clear: Boolean, @DrawableRes placeholderRes: Int) {
        view ?: return
        val context = view.context ?: return
        if (clear) {
            view.setImageDrawable(null)
        }
        Glide.with(context)
            .load(url ?: "")
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .into(view)
    }
}
