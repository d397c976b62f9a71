/*
 * Shows one information entry as a scrolling list. The fragment binds its view model into the
 * layout and feeds the model's contentList to a list adapter. The adapter uses each item's Kind id
 * as the view type and builds one view holder per kind. Link buttons and links in part text both
 * go to one LinkHandler. Errors from the view model go to a reload procedure that reads the
 * binding, so it is attached in onViewCreated and detached in onDestroyView before the binding is
 * cleared.
 */
package jp.melrovio.hibiki.feature.informationdetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.databinding.FragmentInformationDetailBinding
import jp.melrovio.hibiki.databinding.ItemInformationDetailFooterBinding
import jp.melrovio.hibiki.databinding.ItemInformationDetailLinkBinding
import jp.melrovio.hibiki.databinding.ItemInformationDetailMainBinding
import jp.melrovio.hibiki.databinding.ItemInformationDetailPartBinding
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.feature.adapter.AbsItemViewHolder
import jp.melrovio.hibiki.feature.error.ReloadableErrorProcedure
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.link.LinkHandler
import jp.melrovio.hibiki.feature.parts.link.TextLinkClickListener
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.twitter.util.LinkUtils
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.listadapter.AbsListAdapter
import jp.melrovio.lib.listadapter.AbsViewHolder

@AndroidEntryPoint
class InformationDetailFragment : Hilt_InformationDetailFragment() {

    companion object {
        private const val TAG = "InformationDetailFragment"
    }

    /**
     * Read only for informationId, which is sent as the value of the view event.
     */
    private val args: InformationDetailFragmentArgs by navArgs()

    private val viewModel: InformationDetailViewModel by viewModels()

    private val linkHandler = LinkHandler(TAG, 3)

    /**
     * Holds a value only from onCreateView until onDestroyView. errorProcedure reads it through
     * requireNotNull, so a read outside that span throws.
     */
    private var _binding: FragmentInformationDetailBinding? = null

    private lateinit var adapter: InformationDetailListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Made once per fragment instance, so it outlives view recreation. Each new view's list is
        // attached in onCreateView and released in onDestroyView.
        adapter = InformationDetailListAdapter(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentInformationDetailBinding.inflate(inflater, container, false).also {
            // Ties data-binding updates from viewModel to the view's lifetime rather than the
            // fragment's, so a destroyed view is not updated.
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            _binding = it
        }

        adapter.attach(binding.list)

        LogSenderWrapper.sendScreen("information", this)

        LogSenderWrapper.sendEvent("view", "view_information", args.informationId.toString())

        return binding.root
    }

    /**
     * Both detach calls run before _binding is nulled, because errorProcedure's getReloadLayout
     * calls requireNotNull on _binding.
     */
    override fun onDestroyView() {
        adapter.detach()

        errorProcedure.detach()

        _binding = null

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.data.observe(viewLifecycleOwner) {
            // Null data, meaning nothing has loaded yet, leaves the current list as it is instead
            // of clearing it.
            if (it != null) {
                adapter.submitList(it.contentList)
            }
        }

        // Runs after onCreateView has set _binding, which the reload layout lookup needs.
        errorProcedure.attach(this)
    }

    override fun updateActionBar() {
        CustomActionBar.set(this, true, false, "")
    }

    private fun onLinkClicked(kind: Int, url: String, title: String) {
        // With no activity, for example after the fragment has been detached, the click is
        // dropped.
        val activity = activity ?: return

        linkHandler.handle(activity, kind, url, title)
    }

    private fun onTextLinkClicked(url: String) {
        val activity = activity ?: return

        linkHandler.handleTextLink(activity, url)
    }

    /**
     * Built when the fragment is constructed, as a bound reference to onTextLinkClicked. Every
     * part row shares this one listener.
     */
    private val textLinkClickListener = TextLinkClickListener("information", ::onTextLinkClicked)

    private inner class InformationDetailListAdapter(context: Context) : AbsListAdapter<InformationDetailItem, AbsViewHolder<InformationDetailItem>>(context) {

        override fun getItemViewType(position: Int): Int {
            val item = getItemAtPosition(position) as InformationDetailItem
            // The Kind id becomes the view type, and onCreateViewHolder turns it back with
            // Kind.byId. The two mappings must stay in step.
            return item.kind.id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbsViewHolder<InformationDetailItem> {
            // An id that byId cannot resolve throws. The when covers MAIN, PART, LINK and FOOTER,
            // each with its own binding.
            return when (val kind = InformationDetailItem.Kind.byId(viewType) ?: throw IllegalStateException()) {
                InformationDetailItem.Kind.MAIN -> InformationDetailMainViewHolder(ItemInformationDetailMainBinding.inflate(inflater, parent, false))
                InformationDetailItem.Kind.PART -> InformationDetailPartViewHolder(ItemInformationDetailPartBinding.inflate(inflater, parent, false))
                InformationDetailItem.Kind.LINK -> InformationDetailLinkViewHolder(ItemInformationDetailLinkBinding.inflate(inflater, parent, false))
                InformationDetailItem.Kind.FOOTER -> InformationDetailFooterViewHolder(ItemInformationDetailFooterBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * Inner, so the click can reach the fragment's onLinkClicked. The handler gets the
     * information's kind, the item's url and an empty title.
     */
    private inner class InformationDetailLinkViewHolder(binding: ItemInformationDetailLinkBinding) : AbsItemViewHolder<InformationDetailItem, ItemInformationDetailLinkBinding>(binding) {

        override fun bind(item: InformationDetailItem, position: Int, isSelected: Boolean) {
            val item2 = item as InformationDetailLinkItem
            val information = item2.information
            val url = item2.url

            getBinding().informationButton.setOnClickListener {
                onLinkClicked(information.kind, url, "")
            }
        }
    }

    /**
     * Not inner, since it uses only the item's day and name.
     */
    private class InformationDetailMainViewHolder(binding: ItemInformationDetailMainBinding) : AbsItemViewHolder<InformationDetailItem, ItemInformationDetailMainBinding>(binding) {

        override fun bind(item: InformationDetailItem, position: Int, isSelected: Boolean) {
            val item2 = item as InformationDetailMainItem
            val information = item2.information

            getBinding().informationTime.text = information.day
            getBinding().informationTitle.text = information.name
        }
    }

    private inner class InformationDetailPartViewHolder(binding: ItemInformationDetailPartBinding) : AbsItemViewHolder<InformationDetailItem, ItemInformationDetailPartBinding>(binding) {

        override fun bind(item: InformationDetailItem, position: Int, isSelected: Boolean) {
            val item2 = item as InformationDetailPartItem
            val part = item2.part

            // The image comes from the part's spImageUrl.
            loadImageOrGone(getBinding().informationDetailPartImage, part.spImageUrl)

            getBinding().informationDetailPartText.text = part.description

            // Runs after the description is set, so links are found in the new text. Their clicks
            // go through textLinkClickListener.
            LinkUtils.autoLink(getBinding().informationDetailPartText, textLinkClickListener)
        }
    }

    /**
     * Holds no item data, so bind leaves the footer view unchanged.
     */
    private class InformationDetailFooterViewHolder(binding: ItemInformationDetailFooterBinding) : AbsItemViewHolder<InformationDetailItem, ItemInformationDetailFooterBinding>(binding) {

        override fun bind(item: InformationDetailItem, position: Int, isSelected: Boolean) {
            // do nothing
        }
    }

    private val errorProcedure = object : ReloadableErrorProcedure() {

        override fun getReloadLayout(): LayoutReloadBinding = requireNotNull(_binding).reloadLayout

        override fun getLiveData(): MutableLiveData<Throwable> {
            return viewModel.error
        }

        override fun shouldReload(error: HbkError): Boolean {
            // Decided only by whether data has a value: true while nothing has loaded, false once
            // any data exists, whatever the error is.
            return viewModel.data.value == null
        }

        override fun onReload(forced: Boolean, swipe: Boolean): Boolean {
            // Ignores forced and swipe and returns whatever viewModel.reload returns.
            return viewModel.reload()
        }
    }
}
