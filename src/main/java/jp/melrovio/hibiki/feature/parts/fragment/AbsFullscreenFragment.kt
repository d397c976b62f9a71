/*
 * Switches between three layout modes by fixing or releasing sensor-driven rotation and requesting
 * portrait, landscape or sensor orientation. A landscape configuration counts as fullscreen:
 * system bars are hidden and a back callback returns to CONTENT_AND_PLAYBACK. layoutMode and
 * isFullscreen are the shared state. They are written by configuration changes and back presses,
 * and re-applied on every resume.
 */
package jp.melrovio.hibiki.feature.parts.fragment

import android.app.Activity
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.res.Configuration
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import jp.melrovio.hibiki.feature.main.MainActivity
import timber.log.Timber

abstract class AbsFullscreenFragment : AbsSensorRotateFragment() {
    protected abstract val layoutMode: MutableLiveData<LayoutMode>
    protected abstract val isFullscreen: MutableLiveData<Boolean>
    private var onBackPressedCallback: OnBackPressedCallback? = null

    /**
     * The stored mode and fullscreen flag are re-applied on every resume. By then BaseFragment has
     * already called updateActionBar.
     */
    override fun onResume() {
        super.onResume()
        updateLayoutMode()
        updateFullscreen()
    }

    /**
     * CONTENT_AND_PLAYBACK is the only mode that leaves orientation unfixed, so the accelerometer
     * listener runs while the screen stays portrait.
     */
    protected open fun applyLayoutMode(layoutMode: LayoutMode) {
        when (layoutMode) {
            LayoutMode.CONTENT_ONLY -> {
                setFixedOrientationMode(true)
                requestOrientation(SCREEN_ORIENTATION_PORTRAIT)
            }
            LayoutMode.CONTENT_AND_PLAYBACK -> {
                setFixedOrientationMode(false)
                requestOrientation(SCREEN_ORIENTATION_PORTRAIT)
            }
            LayoutMode.PLAYBACK_FIXED_FULLSCREEN -> {
                setFixedOrientationMode(true)
                requestOrientation(SCREEN_ORIENTATION_LANDSCAPE)
            }
        }
    }

    /**
     * The mode is stored before it is applied, so anything that reads layoutMode during apply sees
     * the new value.
     */
    protected open fun moveLayoutMode(layoutMode: LayoutMode) {
        this.layoutMode.value = layoutMode
        applyLayoutMode(layoutMode)
    }

    /**
     * Does nothing until a mode has been set.
     */
    protected open fun updateLayoutMode() {
        val mode = layoutMode.value ?: return
        applyLayoutMode(mode)
    }

    override fun onRotationChanged(
        rotation: Int,
        lastRotation: Int,
    ) {
        Timber.d("[Orientation] onRotationChanged: $rotation $layoutMode")
        // In CONTENT_AND_PLAYBACK, the first sensed rotation change hands rotation to the system
        // sensor. The fixed mode stops our own listener, so the system orientation and
        // configuration changes drive the next step. The first reading after onStart also counts,
        // because the last rotation starts unknown.
        if (layoutMode.value == LayoutMode.CONTENT_AND_PLAYBACK) {
            setFixedOrientationMode(true)
            setIgnoreRotations(null)
            requestOrientation(SCREEN_ORIENTATION_SENSOR)
        }
    }

    /**
     * Landscape becomes PLAYBACK_FIXED_FULLSCREEN. Any other orientation becomes
     * CONTENT_AND_PLAYBACK. This is the only place in this class that writes isFullscreen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        isFullscreen.value = fullscreen
        layoutMode.value =
            if (fullscreen) {
                LayoutMode.PLAYBACK_FIXED_FULLSCREEN
            } else {
                LayoutMode.CONTENT_AND_PLAYBACK
            }
        updateFullscreen()
    }

    /**
     * The back callback is rebuilt after every change so that its enabled state follows
     * isFullscreen.
     */
    protected fun updateFullscreen() {
        if (isFullscreen.value == true) {
            hideSystemUI(activity)
        } else {
            showSystemUI(activity)
        }
        setupBackPressedCallback()
    }

    protected fun showSystemUI(activity: Activity?) {
        _showSystemUI(activity)
        adjustToolbarVisibility(true, layoutMode.value)
    }

    protected open fun _showSystemUI(activity: Activity?) {
        if (activity == null) {
            return
        }
        // A value of zero clears every visibility flag, which brings both system bars back.
        activity.window.decorView.systemUiVisibility = 0
    }

    protected fun hideSystemUI(activity: Activity?) {
        _hideSystemUI(activity)
        adjustToolbarVisibility(false, layoutMode.value)
    }

    protected fun _hideSystemUI(activity: Activity?) {
        if (activity == null) {
            return
        }
        // Sticky immersive mode.
        activity.window.decorView.systemUiVisibility =
            (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    // Lay out content as if the system bars were hidden
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
            )
    }

    protected abstract fun adjustToolbarVisibility(systemUIShow: Boolean, layoutMode: LayoutMode?)

    /**
     * The callback goes to MainActivity's priorityOnBackPressDispatch when that is available, and
     * otherwise to the activity's standard dispatcher. Either way it is registered with this
     * fragment as lifecycle owner. On back it moves to CONTENT_AND_PLAYBACK but leaves
     * isFullscreen unchanged, so the callback stays enabled until a configuration change updates
     * isFullscreen.
     */
    protected open fun makeBackPressedCallback(activity: AppCompatActivity): OnBackPressedCallback =
        (activity as? MainActivity)?.priorityOnBackPressDispatch?.addCallback(
            this,
        ) {
            moveLayoutMode(LayoutMode.CONTENT_AND_PLAYBACK)
            updateBackPressedCallback()
        } ?: activity.onBackPressedDispatcher.addCallback(this) {
            moveLayoutMode(LayoutMode.CONTENT_AND_PLAYBACK)
            updateBackPressedCallback()
        }

    protected open fun setupBackPressedCallback() {
        val activity = activity
        // FragmentActivity は AppCompatActivity の親
        if (activity !is AppCompatActivity) {
            return
        }

        // The previous callback is removed first, so repeated calls never stack more than one.
        onBackPressedCallback?.remove()
        onBackPressedCallback = makeBackPressedCallback(activity)
        updateBackPressedCallback()
    }

    /**
     * Back is intercepted only while fullscreen. Otherwise the press passes to other handlers.
     */
    protected open fun updateBackPressedCallback() {
        onBackPressedCallback?.isEnabled = isFullscreen.value == true
    }

    enum class LayoutMode {
        CONTENT_ONLY,
        CONTENT_AND_PLAYBACK,
        PLAYBACK_FIXED_FULLSCREEN,
    }
}
