// Stand-in for the Adfurikun ad SDK's app-open ad internals (the SDK can't be had): plain state and log output, no real ads.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

/**
 * Sets load and play flags and logs each notice, with no ad network behind it; the activity
 * displays no ad, just tells the worker handed to it that it played and, for an
 * AppOpenAdWorker_Mintegral, closed, then finishes.
 */
abstract class AppOpenAdWorker {
    abstract val adNetworkKey: String
    abstract val adNetworkName: String
    abstract val isProvideTestMode: Boolean
    val tag: String
        get() = "AppOpenAdWorker_$adNetworkName"

    var adNetworkParams: Bundle? = null
    var mGetInfo: Any? = null
    var adnwTimeout: Int = 5
    var mIsLoading = false
    var mIsPlaying = false
    var mIsFailedPlaying = false
    var mIsTestMode = false

    abstract fun initWorker()
    abstract fun isCheckParams(adNetworkParams: Bundle?): Boolean
    abstract fun isPrepared(): Boolean

    open fun preload() {
        mIsLoading = true
    }

    open fun play() {
        LogUtil.debug("adfurikun", "$tag: play")
    }

    open fun destroy() {
        mIsLoading = false
        resetAdState()
    }

    fun isAdNetworkParamsValid(value: String?): Boolean = !value.isNullOrBlank()

    fun resetAdState() {
        mIsPlaying = false
        mIsFailedPlaying = false
    }

    fun notifyLoadSuccess() {
        mIsLoading = false
        LogUtil.debug("adfurikun", "$tag: load success")
    }

    fun notifyLoadError(code: Int, message: String?) {
        mIsLoading = false
        LogUtil.debug_e("adfurikun", "$tag: load error $code $message")
    }

    fun notifyPlaySuccess() {
        LogUtil.debug("adfurikun", "$tag: play success")
    }

    fun notifyAdClose() {
        mIsPlaying = false
        LogUtil.debug("adfurikun", "$tag: ad close")
    }
}

/** Shows nothing: tells the worker handed to it that the ad was shown and closed. */
class AdfurikunAppOpenAdActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val worker = sAdWorker
        sAdWorker = null
        worker?.notifyPlaySuccess()
        (worker as? AppOpenAdWorker_Mintegral)?.onAdClose()
        finish()
    }

    companion object {
        var sAdWorker: AppOpenAdWorker? = null
    }
}

object AdfurikunSdk {
    var appContext: Context? = null
    var currentActivity: Activity? = null

    fun isAdNetworkTestMode(): Boolean = false
}

object AdfurikunMovieOptions {
    var isChildDirected: Boolean? = null
    var hasUserConsent: Boolean? = null
}

object AdfurikunEventTracker {
    fun sendSevereError(message: String, mGetInfo: Any?) {
        Log.e("adfurikun", message)
    }
}

object LogUtil {
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug_e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
