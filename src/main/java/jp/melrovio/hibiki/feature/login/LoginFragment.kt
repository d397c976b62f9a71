/*
 * Runs the login screen: it inflates a data-bound layout tied to LoginViewModel, sends the
 * credentials to viewModel.submit() from the keyboard, and turns the view model's data, error and
 * invalid events into OK dialogs. The binding lives only between onCreateView and onDestroyView,
 * and getFocusView depends on it being set. After a successful login, pressing OK on the dialog
 * pops this screen off the navigation back stack. The registration and password-reminder rows
 * either navigate or open a web view, and the reminder needs the view model's service status to be
 * loaded.
 */
package jp.melrovio.hibiki.feature.login

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentLoginBinding
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar
import jp.melrovio.hibiki.feature.parts.navigation.navigateToSafe
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import jp.melrovio.hibiki.model.UserAuth
import jp.melrovio.hibiki.model.error.HbkOperationError
import jp.melrovio.hibiki.utils.Dialogs
import jp.melrovio.hibiki.utils.LogSenderWrapper

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    companion object {
        val TAG: String = "LoginFragment"
    }

    private val viewModel: LoginViewModel by viewModels()

    /**
     * Holds the binding only while the view exists, so the fragment keeps no reference to a
     * destroyed view.
     */
    private var _binding: FragmentLoginBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoginBinding.inflate(inflater, container, false)
        // Binding expressions then observe LiveData against the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        _binding = binding

        // Submit when the Enter key is pressed down in the password field
        binding.passwordText.setOnKeyListener { _, keyCode, event ->
            (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER).also {
                if (it) viewModel.submit()
            }
        }
        // Returning true consumes every editor action, so the keyboard's action button also
        // submits.
        binding.passwordText.setOnEditorActionListener { _, _, _ ->
            viewModel.submit()
            true
        }
        binding.userRegisterLayout.root.setOnClickListener {
            LogSenderWrapper.sendEvent(
                "tap",
                "menu_user_register",
                ""
            )
            onUserRegisterClick()
        }
        binding.passwordRemainderLayout.root.setOnClickListener {
            onPasswordRemainderClick()
        }

        LogSenderWrapper.apply {
            sendScreen("login", this@LoginFragment)
            sendEvent("view", "view_login", "")
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachProgresses(arrayOf(viewModel.progress))
        // A handler runs only when contentIfNotHandled yields a non-null value.
        viewModel.data.observe(viewLifecycleOwner) { it.contentIfNotHandled?.let(::handleData) }
        viewModel.error.observe(viewLifecycleOwner) { it.contentIfNotHandled?.let(::handleError) }
        viewModel.invalid.observe(viewLifecycleOwner) { it.contentIfNotHandled?.let { handleInvalid() } }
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
        CustomActionBar.set(
            this,
            true,
            false,
            getString(R.string.login_title)
        )
    }

    /**
     * requireNotNull throws if this is called before onCreateView or after onDestroyView.
     */
    override fun getFocusView(): View = requireNotNull(_binding).focusLayout

    private fun handleData(userAuth: UserAuth) {
        // If the fragment is detached, no dialog is shown.
        val activity = activity ?: return

        showSuccessDialog(activity)
    }

    private fun handleError(e: Throwable) {
        val activity = activity ?: return

        // Only HbkOperationError carries a message, so any other Throwable falls back to the
        // generic text.
        val errorMessage = (e as? HbkOperationError)?.errorMessage
        showFailureDialog(activity, errorMessage)
    }

    private fun handleInvalid() {
        val activity = activity ?: return

        showInvalidDialog(activity)
    }

    private fun showSuccessDialog(activity: Activity) {
        Dialogs.showSimpleOkDialog(
            activity,
            null,
            activity.getString(R.string.login_dialog_success_message),
            false
        ) { _, _ ->
            onLoginCompleted()
        }
    }

    private fun showFailureDialog(activity: Activity, errorMessage: String?) {
        // A null or whitespace-only message, such as "  ", is replaced by the generic failure
        // string.
        val message = if (errorMessage.isNullOrBlank()) {
            activity.getString(R.string.login_dialog_failure_message)
        } else {
            errorMessage
        }

        Dialogs.showSimpleOkDialog(activity, null, message, null)
    }

    private fun showInvalidDialog(activity: Activity) {
        Dialogs.showSimpleOkDialog(
            activity,
            null,
            activity.getString(R.string.login_dialog_invalid_message),
            null
        )
    }

    private fun onUserRegisterClick() {
        val action = LoginFragmentDirections.actionLoginToUserRegister()
        navigateToSafe(action)
    }

    private fun onPasswordRemainderClick() {
        val activity = activity ?: return
        // Until a service status is available, tapping the reminder link does nothing.
        val serviceStatus = viewModel.serviceStatus ?: return

        WebviewActivity.show(
            activity,
            "",
            serviceStatus.passwordReminderUrl,
            4
        )
    }

    private fun onLoginCompleted() {
        // Passing true makes the pop inclusive, so fragment_login itself is removed along with
        // everything above it.
        findNavController().popBackStack(R.id.fragment_login, true)
    }
}
