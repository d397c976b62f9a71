/*
 * Runs the startup gate behind a fading logo. With no connection it offers quit or retry;
 * otherwise it waits for the view model's service status and applies three checks in order: forced
 * update, maintenance and terms agreement. Each check either lets startup continue or shows a
 * dialog or navigation and returns false, so the && chain stops at the first blocker. The terms
 * dialog answers through the "TermsDialog" fragment result, which resumes startup or quits, and
 * passing everything replaces the task with MainActivity.
 */
package jp.melrovio.hibiki.feature.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.BuildConfig
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentSplashBinding
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.parts.dialog.SimpleDialogs
import jp.melrovio.hibiki.feature.parts.link.LinkHandler
import jp.melrovio.hibiki.feature.terms.TermsDialogFragment
import jp.melrovio.hibiki.model.ServiceStatus
import jp.melrovio.hibiki.utils.Dialogs
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.hibiki.utils.NetworkCheck
import jp.melrovio.lib.navigation.navigateSafe
import timber.log.Timber

/**
 * スプラッシュフラグメント
 */
@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    /**
     * Cleared in onDestroyView so the delayed fade callback sees null instead of a destroyed
     * view's binding.
     */
    private var _binding: FragmentSplashBinding? = null

    private val viewModel: SplashViewModel by viewModels()

    /**
     * Set on the first network error and never reset in this instance, so later error events show
     * no second dialog; a restart builds a fresh fragment where it starts false.
     */
    private var handlingNetworkError = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the same key that onTermsAgreed checks before acting.
        setFragmentResultListener("TermsDialog", this::onTermsAgreed)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentSplashBinding.inflate(inflater, container, false).also {
            it.lifecycleOwner = viewLifecycleOwner
            _binding = it
        }

        // アニメーション
        binding.logo.alpha = 0F
        // The logo starts transparent and fades to opaque over 400 ms after a 300 ms delay;
        // _binding is read inside the callback because the view may be gone by then.
        Handler(Looper.getMainLooper()).postDelayed({
            _binding?.logo?.animate()?.alpha(1F)?.setDuration(400)
        }, 300)

        // 解析
        LogSenderWrapper.sendEvent("view", "view_splash", "", null)

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Offline at launch skips status observation entirely, so no checks run until the user
        // retries via restart.
        if (!NetworkCheck.isConnected(requireContext())) {
            // 無通信の場合
            handleNetworkError()
        } else {
            // サービスステータスのチェック
            viewModel.data.observe(viewLifecycleOwner) { serviceStatus ->
                serviceStatus?.let { checkServiceStatus(it) }
            }
            // サービスステータスハンドリングエラー時
            viewModel.error.observe(viewLifecycleOwner) { event ->
                if (event?.contentIfNotHandled != null) handleNetworkError()
            }
        }
    }

    /**
     * サービスステータスのチェック
     */
    private fun checkServiceStatus(serviceStatus: ServiceStatus) {
        // Order matters: a pending forced update hides maintenance and terms, and terms navigation
        // happens only after both earlier checks pass.
        if (checkForceUpdate(serviceStatus) && checkMaintenance(serviceStatus) && checkTermsAgreed(serviceStatus.termsUrl)) {
            startMainActivity()
        }
    }

    /**
     * 強制アップデートのチェック
     * @return アプリを継続可能な場合はtrue
     */
    private fun checkForceUpdate(serviceStatus: ServiceStatus): Boolean {
        // Missing Android info, or any versionUpdate other than 2, lets startup continue.
        val appInfo = serviceStatus.android ?: return true

        Timber.i("ForceUpdate: version_update: ${appInfo.versionUpdate}")
        // 2: 強制アップデート
        if (appInfo.versionUpdate != 2) return true

        val currentVersion = BuildConfig.VERSION_CODE
        val newVersion = appInfo.versionCode
        // For example, installed code 10 against server code 12 needs an update; 12 against 12
        // continues.
        val needsUpdate = currentVersion < newVersion
        Timber.i("ForceUpdate: $currentVersion < $newVersion -> $needsUpdate")
        return (if (needsUpdate) {
            dispatchForceUpdate(appInfo)
            false
        } else {
            true
        })
    }

    /**
     * 強制アップデートのため,アプリアップデートの実行
     */
    private fun dispatchForceUpdate(data: ServiceStatus.Android) {
        // Both callbacks leave the app: the store handler finishes the activity, the close handler
        // finishes the whole affinity.
        SimpleDialogs.showDialog(
            activity,
            "アップデート",
            data.updateText,
            { onForceUpdateToStore(data) },
            null,
            { onForceUpdateToClose() }
        )
    }

    /**
     * アップデートボタンタップ　ストアへ移動させる
     */
    private fun onForceUpdateToStore(data: ServiceStatus.Android) {
        val activity = getActivity() ?: return

        // A blank store URL skips the store launch but still finishes the activity.
        if (data.storeUrl.isNotBlank()) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                this.data = Uri.parse(data.storeUrl)
                this.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                // If starting the view intent throws, for example when no app can open the URL, a
                // toast is shown and the activity still finishes below.
                Toast.makeText(activity, R.string.browser_not_found_error_message, Toast.LENGTH_SHORT).show()
            }
        }
        activity.finish()
    }

    /**
     * 閉じる動きが終了　アプリ完全に閉じる
     */
    private fun onForceUpdateToClose() {
        finish()
    }

    /**
     * メンテナンスチェック
     * @return アプリを継続可能な場合はtrue
     */
    private fun checkMaintenance(serviceStatus: ServiceStatus): Boolean {
        // requireActivity throws when detached, unlike the nullable getActivity used by the
        // handlers that run later from dialog taps.
        val activity = requireActivity()

        // 2: メンテナンス中
        if (serviceStatus.status != 2) return true
        // Status 2 without maintenance details is treated as normal operation.
        val data = serviceStatus.maintenance ?: return true

        val pageUrl = data.pageUrl
        // With a page URL the dialog offers close and open-page actions; without one it offers
        // only close.
        if (pageUrl != null) {
            Dialogs.showSimpleOkNgDialog(activity, "メンテナンス", data.reason, false,
                { _, _ -> onMaintenanceToClose() },
                { _, _ -> onMaintenanceToLink(pageUrl) }
            )
        } else {
            Dialogs.showSimpleOkDialog(activity, "メンテナンス", data.reason, false,
                { _, _ -> onMaintenanceToClose() }
            )
        }
        // Any maintenance dialog returns false, so MainActivity is not started from here.
        return false
    }

    private fun onMaintenanceToClose() {
        getActivity()?.finish()
    }

    private fun onMaintenanceToLink(url: String) {
        getActivity()?.let {
            // Opens the maintenance page through LinkHandler, then finishes the activity.
            LinkHandler("splash", 0).handle(it, 1, url, "")
            it.finish()
        }
    }

    /**
     * 未同意の場合は利用規約ダイアログへ遷移
     * @return 利用規約に同意済みの場合にtrue
     */
    private fun checkTermsAgreed(url: String): Boolean {
        // Unagreed terms navigate to the terms destination with termsUrl, and the answer arrives
        // later in onTermsAgreed.
        return if (viewModel.hasTermsAgreed) {
            true
        } else {
            findNavController().navigateSafe(SplashFragmentDirections.actionSplashToTerms(url))
            false
        }
    }

    /**
     * 利用規約への同意結果を受ける
     */
    private fun onTermsAgreed(requestKey: String, bundle: Bundle?) {
        // Agreement records the flag and starts main directly, since the update and maintenance
        // checks already passed to reach terms; refusal quits the app.
        if (requestKey == "TermsDialog") {
            if (TermsDialogFragment.getAgreed(bundle)) {
                viewModel.hasTermsAgreed = true
                startMainActivity()
            } else {
                finish()
            }
        }
    }

    /**
     * メイン画面へ遷移
     */
    private fun startMainActivity() {
        getActivity()?.let {
            Intent(it, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                // Forwards the launching intent's data URI so MainActivity receives the same link.
                data = it.intent?.data
                startActivity(this)
            }
            it.finish()
        }
    }

    /**
     * アプリ終了
     */
    private fun finish() {
        // finishAffinity closes this activity and those below it sharing its affinity, not only
        // the splash.
        getActivity()?.finishAffinity()
    }

    /**
     * スプラッシュから再起動
     */
    private fun restart() {
        getActivity()?.let {
            // Relaunches SplashActivity in a cleared task with the same data, so every check runs
            // again from a fresh fragment.
            Intent(it, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
                data = it.intent?.data
                startActivity(this)
            }
            it.finish()
        }
    }

    /**
     * 無通信時処理
     */
    private fun handleNetworkError() {
        // Guards against stacking no-network dialogs.
        if (handlingNetworkError) return
        handlingNetworkError = true
        getActivity()?.let {
            Dialogs.showNoNetworkDialog(
                it,
                { _, _ -> finish() },
                { _, _ -> restart() }
            )
        }
    }

}
