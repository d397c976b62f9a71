/*
 * Adapts Pangle's app-open ad SDK to the app-open worker lifecycle. initWorker reads the app ID
 * and ad slot ID and builds a TTAdConfig with consent and debug flags. It starts TTAdSdk only if
 * that has not already succeeded, then creates a TTAdNative. preload requests an ad for the slot;
 * the load listener stores the returned TTAppOpenAd and reports success or error. play attaches
 * the interaction listener, shows the stored ad on the current activity and then drops it, so each
 * loaded ad is shown at most once. Interaction callbacks turn show, skip and countdown end into
 * notifyPlaySuccess and notifyAdClose calls.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppOpenAd

class AppOpenAdWorker_Pangle(override val adNetworkKey: String): AppOpenAdWorker() {

    /**
     * Created at the end of initWorker; while null, preload does nothing.
     */
    private var ttAdNative: TTAdNative? = null

    /**
     * Set by the load listener and cleared by play and destroy; isPrepared depends on it.
     */
    private var ttAppOpenAd: TTAppOpenAd? = null

    /**
     * Kept after initWorker because every preload request uses it; destroy does not clear it.
     */
    private var adSlotId: String? = null

    private var appOpenAdListener: TTAdNative.AppOpenAdListener? = null

    private fun getAppOpenAdListener(): TTAdNative.AppOpenAdListener {
        if (null == appOpenAdListener) {
            appOpenAdListener = object : TTAdNative.AppOpenAdListener {
                override fun onAppOpenAdLoaded(ad: TTAppOpenAd?) {
                    LogUtil.debug("adfurikun",
                        "$tag: AppOpenAdListener.onAppOpenAdLoaded")
                    // The parameter is nullable: a null ad still calls notifyLoadSuccess, but
                    // isPrepared then stays false.
                    ttAppOpenAd = ad
                    notifyLoadSuccess()
                }

                override fun onError(code: Int, message: String?) {
                    LogUtil.debug("adfurikun",
                        "$tag: AppOpenAdListener.onError code: $code, message: $message")
                    notifyLoadError(code, message)
                }
            }
        }
        return appOpenAdListener!!
    }

    private var interactionListener: TTAppOpenAd.AppOpenAdInteractionListener? = null

    private fun getInteractionListener(): TTAppOpenAd.AppOpenAdInteractionListener {
        if (null == interactionListener) {
            interactionListener = object : TTAppOpenAd.AppOpenAdInteractionListener {
                override fun onAdClicked() {
                    LogUtil.debug("adfurikun",
                        "$tag: AppOpenAdInteractionListener.onAdClicked")
                }

                // Countdown end resets ad state before closing, while onAdSkip below only calls
                // notifyAdClose.
                override fun onAdCountdownToZero() {
                    LogUtil.debug("adfurikun",
                        "$tag: AppOpenAdInteractionListener.onAdCountdownToZero")
                    resetAdState()
                    notifyAdClose()
                }

                override fun onAdShow() {
                    LogUtil.debug("adfurikun",
                        "$tag: AppOpenAdInteractionListener.onAdShow")
                    notifyPlaySuccess()
                }

                override fun onAdSkip() {
                    LogUtil.debug("adfurikun",
                        "$tag: AppOpenAdInteractionListener.onAdSkip")
                    notifyAdClose()
                }
            }
        }
        return interactionListener!!
    }

    override fun destroy() {
        super.destroy()
        appOpenAdListener = null
        interactionListener = null
        ttAdNative = null
        ttAppOpenAd = null
    }

    override val adNetworkName: String
        get() = AD_NETWORK_NAME
    override val isProvideTestMode: Boolean
        get() = false

    override fun initWorker() {
        LogUtil.debug("adfurikun", "$tag: init")
        AdfurikunSdk.appContext?.also {
            val appId = adNetworkParams?.getString(KEY_APP_ID)
            // The field is assigned before the check, so a blank slot ID stays stored and keeps
            // preload and isPrepared inert.
            adSlotId = adNetworkParams?.getString(KEY_AD_SLOT_ID)
            if (appId.isNullOrBlank() || adSlotId.isNullOrBlank()) {
                val message = "$tag: init is failed. app_id or ad_slot_id is empty"
                LogUtil.debug_e("adfurikun", message)
                AdfurikunEventTracker.sendSevereError(
                    message = message,
                    mGetInfo = mGetInfo
                )
                return
            }
            val configBuilder = TTAdConfig.Builder()
            configBuilder.appId(appId)
            configBuilder.useTextureView(true)
            // Older SDK versions may lack these setters
            try {
                AdfurikunMovieOptions.isChildDirected?.also { isChildDirected ->
                    configBuilder.coppa(if (isChildDirected) 1 else 0)
                }
                AdfurikunMovieOptions.hasUserConsent?.also { hasUserConsent ->
                    configBuilder.setGDPR(if(hasUserConsent) 1 else 0)
                }
            } catch (ignored: NoSuchMethodError) {
            }
            // Debug output is on whenever SDK-wide test mode is on; otherwise it follows
            // mIsTestMode.
            configBuilder.debug(if (AdfurikunSdk.isAdNetworkTestMode()) true else mIsTestMode)

            // Runs init at most once while TTAdSdk reports success, so a later worker's config,
            // including its consent values, is not applied.
            if (!TTAdSdk.isInitSuccess()) {
                val config = configBuilder.build()
                TTAdSdk.init(it, config, object : TTAdSdk.InitCallback {
                    override fun success() {
                        LogUtil.debug("adfurikun",
                            "$tag: InitCallback.success")
                    }

                    override fun fail(code: Int, message: String?) {
                        LogUtil.debug("adfurikun",
                            "$tag: InitCallback.fail code: $code, message: $message")
                    }
                })
            }
            // The ad native is created right away rather than in the success callback.
            val adManager = TTAdSdk.getAdManager()
            ttAdNative = adManager.createAdNative(it)
        }
    }

    /**
     * Returns true only when both keys pass isAdNetworkParamsValid; a null bundle or any exception
     * gives false.
     */
    override fun isCheckParams(adNetworkParams: Bundle?): Boolean {
        try {
            return adNetworkParams?.let {
                return@let isAdNetworkParamsValid(it.getString(KEY_APP_ID)) &&
                        isAdNetworkParamsValid(it.getString(KEY_AD_SLOT_ID))
            } ?: run {
                return@run false
            }
        } catch (e: Exception) {
        }
        return false
    }

    override fun isPrepared(): Boolean {
        // Needs both a non-blank slot ID and a loaded ad.
        return (!adSlotId.isNullOrBlank() && ttAppOpenAd != null).also{
            LogUtil.debug("adfurikun", "$tag: try isPrepared: $it")
        }
    }

    override fun play() {
        super.play()
        // With no current activity the ad is not shown, and it is still dropped below.
        ttAppOpenAd?.also { ad ->
            AdfurikunSdk.currentActivity?.also { activity ->
                mIsPlaying = true
                ad.setOpenAdInteractionListener(getInteractionListener())
                ad.showAppOpenAd(activity)
            }
        }
        // Cleared whether or not the ad was shown, so another preload is needed before the next
        // play.
        ttAppOpenAd = null
    }

    override fun preload() {
        if (mIsLoading) {
            LogUtil.debug("adfurikun",
                "$tag: preload - already loading... skip")
            return
        }
        if (!adSlotId.isNullOrBlank()) {
            ttAdNative?.also {
                super.preload()
                // The timeout argument is adnwTimeout times 1000; for example, a value of 5 is
                // passed as 5000.
                it.loadAppOpenAd(
                    AdSlot.Builder().setCodeId(adSlotId).build(),
                    getAppOpenAdListener(),
                    adnwTimeout * 1000
                )
            }
        }
    }

    companion object {
        const val AD_NETWORK_NAME = "Pangle"
        /**
         * This key is "appid" with no underscore, unlike the "app_id" key used by the Mintegral
         * worker.
         */
        private const val KEY_APP_ID = "appid"
        private const val KEY_AD_SLOT_ID = "ad_slot_id"
    }
}
