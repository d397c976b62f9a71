/*
 * Sets up the activity's action bar from a fragment: hide and show toggle the AppCompat support
 * action bar, and set fills the custom toolbar binding of a CustomToolbarActivity before showing
 * the bar. Each call does nothing when the fragment's activity is absent or of another type.
 */
package jp.melrovio.hibiki.feature.parts.actionbar

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import jp.melrovio.hibiki.databinding.LayoutCustomToolbarBinding

object CustomActionBar {

    fun hide(fragment: androidx.fragment.app.Fragment) {
        val activity = fragment.activity as? AppCompatActivity ?: return
        activity.supportActionBar?.hide()
    }

    fun show(fragment: Fragment) {
        val activity = fragment.activity as? AppCompatActivity ?: return
        activity.supportActionBar?.show()
    }

    fun set(fragment: Fragment, back: Boolean, logo: Boolean, title: String?) {
        val activity = fragment.activity as? CustomToolbarActivity ?: return
        setToBinding(activity.customToolbarLayout, back, logo, title)
        show(fragment)
    }

    private fun setToBinding(bind: LayoutCustomToolbarBinding, back: Boolean, logo: Boolean, title: String?) {
        bind.actionBarBackButtonArea.visibility = if (back) View.VISIBLE else View.GONE
        bind.actionBarLogo.visibility = if (logo) View.VISIBLE else View.GONE
        // A null title hides and clears the text. A title is shown at once with marquee off, and
        // one second later the view is selected so that the TextView marquee can run.
        when {
            title == null -> bind.actionBarText.apply {
                visibility = View.GONE
                text = null
                canMarquee = false
            }
            else -> bind.actionBarText.apply {
                visibility = View.VISIBLE
                text = title
                canMarquee = false
                // start the marquee after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    isSelected = true
                    canMarquee = true
                }, 1_000)
            }
        }
    }
}
