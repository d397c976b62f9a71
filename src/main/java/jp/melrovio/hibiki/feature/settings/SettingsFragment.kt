/*
 * Shows the "other menu" screen, which is a fixed list of setting rows plus login and logout
 * controls bound to SettingsViewModel. Each row in LIST carries its own click lambda, and the
 * adapter forwards taps to onListItemClick, which just runs that lambda. The adapter is built once
 * in onCreate. It is attached to each newly inflated list in onCreateView and detached in
 * onDestroyView, so it must exist before any view is created. Most rows read a URL from the view
 * model's service status and open it in WebviewActivity, doing nothing when that status or URL is
 * absent.
 */
package jp.melrovio.hibiki.feature.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentSettingsBinding
import jp.melrovio.hibiki.databinding.ItemSettingsListBinding
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.navigation.navigateToSafe
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import jp.melrovio.hibiki.model.ServiceStatus
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.listadapter.AbsBindingListAdapter
import jp.melrovio.lib.listadapter.AbsBindingViewHolder
import jp.melrovio.lib.resources.getDrawableFromAttr

/**
 * その他のメニュー画面用の Fragment
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    private val viewModel by viewModels<SettingsViewModel>()

    /**
     * Built when the fragment is constructed, but the lambdas call this fragment's handlers only
     * when a row is tapped, and each ignores the SettingItem passed to it. The order here is the
     * on-screen row order.
     */
    private val LIST = listOf(
        SettingItem(R.string.settings_information_title) { onInformationClick() },
        SettingItem(R.string.settings_contact_title) { onContactClick() },
        SettingItem(R.string.settings_faq_title) { onFaqClick() },
        SettingItem(R.string.settings_term_title) { onTermClick() },
        SettingItem(R.string.settings_member_term_title) { onMemberTermClick() },
        SettingItem(R.string.settings_privacy_policy_title) { onPrivacyPolicyClick() },
        SettingItem(R.string.settings_official_twitter_title) { onOfficialTwitterClick() },
    )

    /** ViewBinding */
    private var _binding: FragmentSettingsBinding? = null

    /** ListAdapter */
    private lateinit var adapter: SettingListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext is usable here because onCreate runs after attach. Creating the adapter
        // here rather than in onCreateView keeps one adapter for the fragment across view
        // recreations.
        adapter = SettingListAdapter(requireContext()).apply {
            onListItemClickListener = ::onListItemClick
            submitList(LIST)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSettingsBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            // Inside apply, a plain viewModel means the binding's variable, so the fragment's view
            // model needs the qualified this reference.
            viewModel = this@SettingsFragment.viewModel
            // Relies on onCreate having set the lateinit adapter first; reading it earlier would
            // throw.
            adapter.attach(list)
            loginSelectorItem.root.setOnClickListener {
                // The tap is logged even when the host is not a MainActivity and the safe cast
                // turns navigation into a no-op.
                LogSenderWrapper.sendEvent("tap", "menu_login", "")
                (activity as? MainActivity)?.navigateToLogin()
            }
            logoutButton.setOnClickListener {
                LogSenderWrapper.sendEvent("tap", "menu_logout", "")
                this@SettingsFragment.viewModel.logout()
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach in onCreateView, since each new view brings its own list while the
        // adapter lives on with the fragment.
        adapter.detach()
        _binding = null
    }

    override fun updateActionBar() {
        CustomActionBar.set(this, false, false, getString(R.string.settings_title))
    }

    /**
     * 設定項目がタップされた
     * @param item 項目の data
     * @param position 項目の位置
     */
    private fun onListItemClick(item: SettingItem, position: Int) {
        // Hands the item back to its own action; position plays no part in the result.
        item.action(item)
    }

    private fun onInformationClick() {
        // Unlike the URL rows, this logs and navigates without consulting the service status.
        LogSenderWrapper.sendEvent("tap", "notifications", "")

        navigateToSafe(SettingsFragmentDirections.actionSettingsToInformationList())
    }

    private fun onContactClick() {
        // If the fragment is detached, or the status or its contact URL is null, the tap does
        // nothing.
        val activity = activity ?: return
        val status: ServiceStatus? = viewModel.serviceStatus
        status?.contactUrl?.let {
            WebviewActivity.show(activity, "", it, 0)
        }

    }

    private fun onFaqClick() {
        val activity = activity ?: return
        val status: ServiceStatus? = viewModel.serviceStatus
        status?.faqUrl?.let {
            WebviewActivity.show(activity, "", it, 5)
        }
    }

    private fun onTermClick() {
        val activity = activity ?: return
        val status: ServiceStatus? = viewModel.serviceStatus
        status?.termsUrl?.let {
            // Logged only when a terms URL exists, so a tap with no URL leaves no event; the
            // member-terms and privacy rows follow the same pattern.
            LogSenderWrapper.sendEvent("tap", "view_terms", "")

            WebviewActivity.show(activity, "", it, 1)
        }
    }

    private fun onMemberTermClick() {
        val activity = activity ?: return
        val status: ServiceStatus? = viewModel.serviceStatus
        status?.memberTermsUrl?.let {
            LogSenderWrapper.sendEvent("tap", "view_member_terms", "")

            WebviewActivity.show(activity, "", it, 2)
        }
    }

    private fun onPrivacyPolicyClick() {
        val activity = activity ?: return
        val status: ServiceStatus? = viewModel.serviceStatus
        status?.privacyPolicyUrl?.let {
            LogSenderWrapper.sendEvent("tap", "menu_privacypolicy", "")

            WebviewActivity.show(activity, "", it, 6)
        }
    }

    /** 公式 Twitter をブラウザで開く */
    private fun onOfficialTwitterClick() {
        val uri = Uri.parse("https://twitter.com/example_account")
        // Opens the link in whichever app handles the VIEW intent rather than in WebviewActivity.
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private class SettingListAdapter(context: Context)
        : AbsBindingListAdapter<SettingItem, ItemSettingsListBinding, SettingListAdapter.SettingViewHolder>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
            return SettingViewHolder(
                ItemSettingsListBinding.inflate(inflater, parent, false)
            )
        }

        /**
         * Rows are separated by vertical dividers drawn with the drawable from the theme's
         * divider_gray attribute.
         */
        override fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
            return DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(context.getDrawableFromAttr(R.attr.divider_gray))
            }
        }

        private inner class SettingViewHolder(binding: ItemSettingsListBinding)
            : AbsBindingViewHolder<SettingItem, ItemSettingsListBinding>(binding) {

            override fun bind(item: SettingItem, position: Int, isSelected: Boolean) {
                // The string resource is resolved on every bind, and isSelected and position do
                // not change the row.
                binding.title = context.getString(item.titleResId)
            }
        }
    }

    /**
     * Pairs a title resource with the handler run when its row is tapped.
     */
    private class SettingItem(
        @StringRes
        val titleResId: Int,
        val action: (SettingItem) -> Unit
    )
}
