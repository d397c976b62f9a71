/*
 * Shows the user registration form backed by UserRegisterViewModel. Taps on the gender and
 * prefecture rows open single-choice dialogs, the birth row opens a date picker and the mail
 * switch updates the form, and each of these writes straight into the view model's live values.
 * Outcomes return as data, error and invalid events, observed once the view exists, and each event
 * becomes a success, failure or invalid dialog. The binding exists only between onCreateView and
 * onDestroyView, while the two list adapters are built once in onCreate from the view model's
 * lists.
 */
package jp.melrovio.hibiki.feature.userregister

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentUserRegisterBinding
import jp.melrovio.hibiki.databinding.ItemSelectorNameBinding
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.fragment.DatePickerFragment
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import jp.melrovio.hibiki.model.HbkBirth
import jp.melrovio.hibiki.model.HbkGender
import jp.melrovio.hibiki.model.HbkIdName
import jp.melrovio.hibiki.model.HbkPrefecture
import jp.melrovio.hibiki.model.HbkRegisterUser
import jp.melrovio.hibiki.model.error.HbkOperationError
import jp.melrovio.hibiki.utils.Dialogs
import jp.melrovio.hibiki.utils.LogSenderWrapper
import jp.melrovio.lib.viewblock.CompoundButtonBlock

@AndroidEntryPoint
class UserRegisterFragment : Hilt_UserRegisterFragment() {

    /**
     * Holds the binding only while the view exists, so the fragment does not keep a destroyed view
     * tree; getFocusView throws outside that window.
     */
    private var _binding: FragmentUserRegisterBinding? = null

    private val viewModel: UserRegisterViewModel by viewModels()

    /**
     * Pushes every switch change into viewModel.mailCheck, so the view model always holds the
     * switch state.
     */
    private val mailCheckBlock = object : CompoundButtonBlock<SwitchCompat>() {
        override fun onCheckedChanged(checked: Boolean) {
            viewModel.mailCheck.value = checked
        }
    }

    private lateinit var genderListAdapter: IdNameListAdapter<HbkGender>
    private lateinit var prefectureListAdapter: IdNameListAdapter<HbkPrefecture>

    //////
    // Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()
        // Built here because they need a Context; the dialogs that use them open only from click
        // listeners set later in onCreateView, so the lateinit fields are set by then.
        genderListAdapter = IdNameListAdapter(context, viewModel.genderList)
        prefectureListAdapter = IdNameListAdapter(context, viewModel.prefectureList)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUserRegisterBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        _binding = binding

        binding.genderLayout.root.setOnClickListener { showGenderDialog() }
        binding.birthLayout.root.setOnClickListener { showBirthDialog() }
        binding.prefectureLayout.root.setOnClickListener { showPrefectureDialog() }
        // Requires mailCheck to hold a non-null value when the view is created, otherwise this
        // throws.
        mailCheckBlock.attach(binding.mailCheckLayout.statusSwitch, viewModel.mailCheck.value!!, false)

        binding.termLayout.root.setOnClickListener { onTermClick() }
        binding.memberTermLayout.root.setOnClickListener { onMemberTermClick() }

        LogSenderWrapper.sendScreen("user_register", this)
        LogSenderWrapper.sendEvent("view", "view_register", "")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachProgresses(arrayOf(viewModel.progress))

        // Each event is read through getContentIfNotHandled, so content already consumed is
        // skipped, for example when a recreated view subscribes to the same LiveData again.
        viewModel.data.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { handleData(it) }
        }
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { handleError(it) }
        }
        // Only the presence of an unhandled invalid event matters; its content is ignored.
        viewModel.invalid.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled() != null) {
                handleInvalid()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStop() {
        super.onStop()
        hideSoftKeyboard()
    }

    override fun updateActionBar() {
        CustomActionBar.set(this, true, false, getString(R.string.user_register_title))
    }

    override fun getFocusView(): View {
        return requireNotNull(_binding).focusLayout
    }

    //////
    // Dialog

    private fun <T: HbkIdName> showListDialog(
        adapter: IdNameListAdapter<T>,
        selectedItem: T?,
        onItemSelected: (item: T) -> Unit
    ) {
        // A detached fragment has no activity, and then no dialog is shown.
        val activity = activity ?: return

        // Finds the current selection's row by id through the overridden getPosition; no
        // selection, or an id not in the list, gives -1, which leaves no row checked.
        val checkItem = selectedItem?.let { adapter.getPosition(it) } ?: -1

        val dialog = MaterialAlertDialogBuilder(activity)
            .setSingleChoiceItems(adapter, checkItem) { di, which ->
                onItemSelected(adapter.getItem(which)!!)
                di.dismiss()
            }
            .setCancelable(true)
            .setTitle(null)
            .create()

        dialog.show()
    }

    private fun showGenderDialog() {
        showListDialog(genderListAdapter, viewModel.gender.value, onItemSelected = {
            viewModel.gender.value = it
        })
    }

    private fun showPrefectureDialog() {
        showListDialog(prefectureListAdapter, viewModel.prefecture.value, onItemSelected = {
            viewModel.prefecture.value = it
        })
    }

    private fun showBirthDialog() {
        val b = viewModel.birth.value
        // When no birth date is set, -1 is passed for year, month and day alike.
        val year = b?.year ?: -1
        // HbkBirth months are 1-based and the picker's are 0-based: a stored month 4 is sent as 3,
        // and a picked 3 is stored back as 4 by the callback.
        val month = b?.month?.minus(1) ?: -1
        val day = b?.day ?: -1
        val dialog = DatePickerFragment.newInstance(year, month, day) { y, m, d ->
            viewModel.birth.value = HbkBirth(y, m + 1, d)
        }
        dialog.show(parentFragmentManager, "datePicker")
    }

    //////
    // State Handling

    private fun handleData(data: HbkRegisterUser) {
        val activity = activity ?: return
        val name = viewModel.name.value
        // Success is judged only by the returned name matching the entered one, so any mismatch,
        // including a null entered name, shows the failure dialog.
        if (data.name == name) {
            // ユーザ登録完了 (登録したユーザ名と、返却されるユーザ名が一致する)
            showSuccessDialog(activity)
        } else {
            // ユーザ登録失敗
            showFailureDialog(activity, null)
        }
    }

    private fun handleError(t: Throwable) {
        val activity = activity ?: return

        // ユーザ登録失敗
        val message = if (t is HbkOperationError) t.errorMessage else null
        showFailureDialog(activity, message)
    }

    private fun handleInvalid() {
        val activity = activity ?: return
        showInvalidDialog(activity)
    }

    private fun showSuccessDialog(activity: Activity) {
        Dialogs.showSimpleOkDialog(
            activity,
            null,
            activity.getString(R.string.user_register_dialog_success_message)
        ) { _, _ ->
            onUserRegisterCompleted()
        }
    }

    private fun showFailureDialog(activity: Activity, message: String?) {
        // A null, empty or whitespace-only message is replaced by the generic failure string.
        val _message = if (message.isNullOrBlank()) {
            activity.getString(R.string.user_register_dialog_failure_message)
        } else {
            message
        }
        Dialogs.showSimpleOkDialog(
            activity,
            null,
            _message,
            null
        )
    }

    private fun showInvalidDialog(activity: Activity) {
        Dialogs.showSimpleOkDialog(
            activity, null, activity.getString(R.string.login_dialog_invalid_message), null
        )
    }

    //////
    // Add Methods

    private fun onTermClick() {
        val activity = activity ?: return
        // The terms links come from serviceStatus; while it is null the tap does nothing.
        val serviceStatus = viewModel.serviceStatus ?: return
        WebviewActivity.show(activity, "", serviceStatus.termsUrl, 1)
    }

    private fun onMemberTermClick() {
        val activity = activity ?: return
        val serviceStatus = viewModel.serviceStatus ?: return
        WebviewActivity.show(activity, "", serviceStatus.memberTermsUrl, 2)
    }

    private fun onUserRegisterCompleted() {
        val nav = findNavController()
        // Passing true pops fragment_login as well, so navigation lands on whatever was below the
        // login screen.
        nav.popBackStack(R.id.fragment_login, true)
    }

    //////
    // Private Classes

    private class IdNameListAdapter<T : HbkIdName>(
        private val _context: Context,
        list: List<T>,
    ) : ArrayAdapter<T>(_context, 0, list) {
        /**
         * Resource id 0 is given to ArrayAdapter; rows are inflated through this inflater in
         * getView instead.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(_context)

        /**
         * Matching by id rather than by equality lets a selected item held by the view model find
         * its row even if it is a different instance.
         */
        override fun getPosition(item: T): Int {
            return getPositionById(item.id)
        }

        fun getPositionById(id: Int): Int {
            // Linear scan over the adapter's items; the first row with a matching id wins, and -1
            // means none matched.
            for (i in 0 until count) {
                val item = getItem(i) ?: continue
                if (item.id == id) return i
            }
            return -1
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Positions come from the adapter itself, so the item is expected to exist.
            val item = getItem(position)!!
            val binding: ItemSelectorNameBinding
            if (convertView == null) {
                binding = ItemSelectorNameBinding.inflate(inflater, parent, false)
                // The binding is stored on the root's tag so a recycled row can reuse it instead
                // of inflating again.
                binding.root.tag = binding // set binding object to root tag
            } else {
                // A non-null convertView is expected to be a row this adapter created, since only
                // those carry the binding in their tag.
                binding = convertView.tag as ItemSelectorNameBinding
            }

            binding.nameText.text = item.name

            return binding.root
        }
    }

    companion object {
        const val TAG = "UserRegister"
    }
}
