/*
 * Gives data-binding view holders helpers that load URLs into ImageViews through ThumbnailBinder,
 * first giving portrait images a square box. The helpers build on loadImage: loadImageIf skips
 * null or empty URLs, loadImageOr also sets visibility, and loadImageOrGone fixes that visibility
 * to GONE. loadImageOrPlaceholder resizes the same way but always starts a load, showing a
 * drawable while loading or on failure.
 */
package jp.melrovio.hibiki.feature.adapter

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.databinding.ViewDataBinding
import jp.melrovio.hibiki.model.HbkImageInfo
import jp.melrovio.lib.listadapter.AbsBindingViewHolder

/** common utility for android image loader. */
abstract class AbsItemViewHolder<T : Any, VDB : ViewDataBinding>(binding: VDB) : AbsBindingViewHolder<T, VDB>(binding) {

    /**
     * ImageView に画像をバインドします。
     *
     * @param url        画像の URL
     */
    protected fun ImageView.loadImage(url: String, info: HbkImageInfo? = null) {
        // Only portrait sizes resize. For a 600x800 image the box height becomes the display
        // width, e.g. 1080, which makes it square. With other layout params or no info, the size
        // is left as it is.
        if (info != null && (info.height > info.width)) {
            // 画像が縦長の場合のみリサイズする
            Resources.getSystem().displayMetrics.run {
                (layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                    params.height = widthPixels
                    setLayoutParams(params)
                }
            }
        }
        // Clear is true, so the old image is dropped before the new load starts.
        ThumbnailBinder.bind(this, url, true)
    }

    /**
     * ImageView に画像をバインドします。
     *
     * @param url        画像の URL
     */
    protected fun ImageView.loadImageIf(url: String?, info: HbkImageInfo? = null) {
        if (!url.isNullOrEmpty()) {
            loadImage(url, info)
        }
    }

    /**
     * ImageView に画像をバインドします。URL が無効な場合引数の表示タイプを設定します。
     *
     * @param url        画像の URL
     * @param invisibility 無効時の表示タイプ
     */
    protected fun ImageView.loadImageOr(url: String?, info: HbkImageInfo? = null, invisibility: Int) {
        // Visibility is set back to VISIBLE because an earlier bind may have hidden this view.
        if (!url.isNullOrEmpty()) {
            visibility = View.VISIBLE
            loadImage(url, info)
        } else {
            setVisibility(invisibility)
        }
    }

    /**
     * ImageView に画像をバインドします。URL が無効な場合非表示にします。
     *
     * @param url        画像の URL
     */
    protected fun loadImageOrGone(imageView: ImageView, url: String?, info: HbkImageInfo? = null) {
        imageView.loadImageOr(url, info, View.GONE)
    }

    /**
     * ImageView に画像をバインドします。
     *
     * @param url        画像の URL
     * @param errorResId エラーの時の画像リソース
     */
    protected fun loadImageOrPlaceholder(imageView: ImageView, url: String?, @DrawableRes errorResId: Int, info: HbkImageInfo? = null) = with(imageView) {
        if (info != null && (info.height > info.width)) {
            // 画像が縦長の場合のみリサイズする
            Resources.getSystem().displayMetrics.run {
                (layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                    params.height = widthPixels
                    setLayoutParams(params)
                }
            }
        }
        // A null URL still reaches Glide, so the given drawable is shown as the error image.
        ThumbnailBinder.bindWithPlaceholder(this, url, true, errorResId)
    }
}
