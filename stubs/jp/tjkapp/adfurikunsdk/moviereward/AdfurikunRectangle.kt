// Stand-in for the Adfurikun ad SDK's rectangle ad (the SDK can't be had): a load hands a grey "AD" placeholder to the listener.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

interface AdfurikunRectangleLoadListener {
    fun onRectangleLoadFinish(adInfo: AdfurikunRectangleAdInfo?, appId: String?)
    fun onRectangleLoadError(error: AdfurikunMovieError?, appId: String?)
}

class AdfurikunRectangleAdInfo(
    val mediaType: String?, val adNetwork: String?, val adNetworkKey: String?, val title: String?, val description: String?
)

class AdfurikunMovieError(val errorType: MovieErrorType, val errorCode: Int = 0, val errorMessage: String? = null) {
    enum class MovieErrorType { NO_AD, OTHER_ERROR }
}

class AdfurikunRectangle(private val activity: Activity, private val appId: String, private val width: Int, private val height: Int) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AdfurikunRectangleLoadListener? = null

    /** The placeholder shown for the ad, set when a load finishes. */
    var rectangleView: View? = null
        private set

    fun setAdfurikunRectangleLoadListener(listener: AdfurikunRectangleLoadListener?) {
        this.listener = listener
    }

    /** Reports on the main thread, later, as an ad SDK does. */
    fun load() {
        val error = loadError
        handler.post {
            if (error != null) {
                listener?.onRectangleLoadError(error, appId)
            } else {
                rectangleView = TextView(activity).apply {
                    text = "AD"
                    gravity = Gravity.CENTER
                    setBackgroundColor(Color.LTGRAY)
                    layoutParams = ViewGroup.LayoutParams(width, height)
                }
                listener?.onRectangleLoadFinish(AdfurikunRectangleAdInfo("image", "placeholder", "0", "AD", "placeholder"), appId)
            }
        }
    }

    fun remove() {
        handler.removeCallbacksAndMessages(null)
        listener = null
        rectangleView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        rectangleView = null
    }

    companion object {
        /** Set only by tests: while set, every load fails with this error. */
        @JvmStatic
        var loadError: AdfurikunMovieError? = null
    }
}
