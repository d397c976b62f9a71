/*
 * Adapts the Mintegral splash ad SDK to the app-open worker lifecycle. initWorker reads the app
 * key, app ID, placement ID and unit ID from adNetworkParams, passes any consent flags to the SDK,
 * starts the SDK and builds an MBSplashHandler wired to a lazily created load listener. preload
 * asks that handler to load, and the listener reports the result through notifyLoadSuccess or
 * notifyLoadError. play does not show the ad itself: it stores this worker in a static field of
 * AdfurikunAppOpenAdActivity and starts that activity, and onAdClose reports the close. destroy
 * drops the handler, so preload does nothing until initWorker builds a new one.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Intent
import android.os.Bundle
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener

class AppOpenAdWorker_Mintegral(override val adNetworkKey: String): AppOpenAdWorker() {

    /**
     * Built once by getSplashLoadListener and reused for each handler until destroy clears it.
     */
    private var splashLoadListener: MBSplashLoadListener? = null

    /**
     * Stays null until initWorker gets past all of its checks, and becomes null again after
     * destroy; while null, preload does nothing and isPrepared returns false.
     */
    internal var mbSplashHandler: MBSplashHandler? = null

    /**
     * Creates the listener only on first use, so repeated calls return the same instance; the
     * field is set just above whenever it was null.
     */
    private fun getSplashLoadListener(): MBSplashLoadListener {
        if (null == splashLoadListener) {
            splashLoadListener = object : MBSplashLoadListener {
                override fun isSupportZoomOut(missBridgeIds: MBridgeIds?, isSupported: Boolean) {
                    LogUtil.debug("adfurikun",
                        "$tag: MBSplashLoadListener.isSupportZoomOut")
                }

                override fun onLoadFailed(missBridgeIds: MBridgeIds?, message: String?, code: Int) {
                    LogUtil.debug("adfurikun",
                        "$tag: MBSplashLoadListener.onLoadFailed code: $code, message: $message")
                    // Passes the SDK's error code and message through unchanged.
                    notifyLoadError(code, message)
                }

                override fun onLoadSuccessed(missBridgeIds: MBridgeIds?, type: Int) {
                    LogUtil.debug("adfurikun",
                        "$tag: MBSplashLoadListener.onLoadSuccessed")
                    notifyLoadSuccess()
                }
            }
        }
        return splashLoadListener!!
    }

    /**
     * super.destroy runs first, then the handler's own onDestroy, and then both references are
     * dropped.
     */
    override fun destroy() {
        super.destroy()
        mbSplashHandler?.onDestroy()
        mbSplashHandler = null
        splashLoadListener = null
    }

    override val adNetworkName: String
        get() = AD_NETWORK_NAME
    override val isProvideTestMode: Boolean
        get() = false

    override fun initWorker() {
        LogUtil.debug("adfurikun", "$tag: init")
        // Without an application context nothing is set up and mbSplashHandler stays null.
        AdfurikunSdk.appContext?.let {
            // A missing key becomes an empty string, so the blank checks below catch both absent
            // and empty values.
            val appKey = adNetworkParams?.getString(KEY_APP_KEY) ?: ""
            val appId = adNetworkParams?.getString(KEY_APP_ID) ?: ""
            val placementId = adNetworkParams?.getString(KEY_PLACEMENT_ID) ?: ""
            val unitId = adNetworkParams?.getString(KEY_UNIT_ID) ?: ""
            // If either check fails, a severe error is reported and the method returns before the
            // SDK is touched.
            if (appKey.isBlank() || appId.isBlank()) {
                val errMsg = "$tag: init is failed. app_key is empty or app_id is empty"
                LogUtil.debug("adfurikun", errMsg)
                AdfurikunEventTracker.sendSevereError(
                    message = errMsg,
                    mGetInfo = mGetInfo
                )
                return
            }
            if (placementId.isBlank() || unitId.isBlank()) {
                val errMsg = "$tag: init is failed. placement_id is empty or unit_id is empty"
                LogUtil.debug("adfurikun", errMsg)
                AdfurikunEventTracker.sendSevereError(
                    message = errMsg,
                    mGetInfo = mGetInfo
                )
                return
            }
            val mbSdk = MBridgeSDKFactory.getMBridgeSDK()
            // A null configuration map ends init with no error report and no handler.
            val map: Map<String, String>? = mbSdk.getMBConfigurationMap(appId, appKey)
            if (map == null) {
                return
            }
            // Each flag reaches the SDK only when it is non-null; a null flag skips the call.
            AdfurikunMovieOptions.isChildDirected?.also { isChildDirected ->
                mbSdk.setCoppaStatus(it, isChildDirected)
            }
            AdfurikunMovieOptions.hasUserConsent?.also { hasUserConsent ->
                mbSdk.setConsentStatus(it, if (hasUserConsent) 1 else 0)
            }
            // The init result is only logged, and the handler is created right after this call
            // rather than in onInitSuccess.
            mbSdk.init(map, it, object : SDKInitStatusListener {
                override fun onInitFail(message: String?) {
                    LogUtil.debug("adfurikun",
                        "$tag: SDKInitStatusListener.onInitFail message: $message")
                }
                override fun onInitSuccess() {
                    LogUtil.debug("adfurikun",
                        "$tag: SDKInitStatusListener.onInitSuccess")
                }
            })
            mbSplashHandler = MBSplashHandler(placementId, unitId).apply {
                setOrientation(1)
                setSplashLoadListener(getSplashLoadListener())
            }
        }
    }

    /**
     * Returns true only when all four keys pass isAdNetworkParamsValid; a null bundle or any
     * exception gives false.
     */
    override fun isCheckParams(adNetworkParams: Bundle?): Boolean {
        try {
            return adNetworkParams?.let {
                return@let isAdNetworkParamsValid(it.getString(KEY_APP_KEY)) &&
                        isAdNetworkParamsValid(it.getString(KEY_APP_ID)) &&
                        isAdNetworkParamsValid(it.getString(KEY_PLACEMENT_ID)) &&
                        isAdNetworkParamsValid(it.getString(KEY_UNIT_ID))
            } ?: run {
                return@run false
            }
        } catch (e: Exception) {
        }
        return false
    }

    override fun isPrepared(): Boolean {
        // A missing handler counts as not ready.
        return (mbSplashHandler?.isReady() ?: false).also{
            LogUtil.debug("adfurikun", "$tag: try isPrepared: $it")
        }
    }

    /**
     * Resets ad state only when playback did not fail, but notifyAdClose is called in both cases.
     */
    fun onAdClose() {
        if (!mIsFailedPlaying) {
            resetAdState()
        }
        notifyAdClose()
    }

    override fun play() {
        super.play()
        // With no current activity the flags are left unchanged and no activity starts.
        AdfurikunSdk.currentActivity?.also {
            mIsFailedPlaying = false
            mIsPlaying = true
            // The worker is stored in this static field before the activity is launched.
            AdfurikunAppOpenAdActivity.sAdWorker = this
            it.startActivity(Intent(it, AdfurikunAppOpenAdActivity::class.java))
        }
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.debug("adfurikun",
                "$tag: preload - already loading... skip")
            return
        }
        // super.preload runs only when a handler exists, so without one the base preload is
        // skipped too.
        mbSplashHandler?.also {
            super.preload()
            it.preLoad()
        }
    }

    companion object {
        const val AD_NETWORK_NAME = "Mintegral"
        private const val KEY_APP_KEY = "app_key"
        private const val KEY_APP_ID = "app_id"
        private const val KEY_PLACEMENT_ID = "placement_id"
        private const val KEY_UNIT_ID = "unit_id"
    }
}
