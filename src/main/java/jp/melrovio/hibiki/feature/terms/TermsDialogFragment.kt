/*
 * Shows a non-cancelable terms dialog whose body is a WebView loading the navigation argument URL,
 * and reports the user's choice to the caller through the fragment result API under REQUEST.
 * onCreateDialog builds the data-bound layout and the Material dialog, then starts the load. The
 * WebViewClient writes progress, error code and description into TermsViewModel, and when a page
 * finishes it enables both buttons unless isError is true. The binding and dialog references are
 * held from onCreateDialog until onDestroyView clears them.
 */
package jp.melrovio.hibiki.feature.terms

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.DialogTermsBinding
import jp.melrovio.hibiki.di.HibikiUserAgent
import jp.melrovio.hibiki.feature.webview.WebViewUtils
import jp.melrovio.hibiki.utils.LogSenderWrapper

import timber.log.Timber

@AndroidEntryPoint
class TermsDialogFragment : Hilt_TermsDialogFragment(){

    companion object{
        private const val KEY_ARGEED = "_agreed"
        const val REQUEST = "TermsDialog"

        /**
         * A null bundle or a missing key both give false, so only an explicit true result counts
         * as agreement.
         */
        fun getAgreed(bundle: Bundle?): Boolean = bundle?.getBoolean(KEY_ARGEED, false) ?: false
    }

    @Inject
    @HibikiUserAgent
    lateinit var hibikiUserAgent: String

    private val args by navArgs<TermsDialogFragmentArgs>()

    private val viewModel by viewModels<TermsViewModel>()

    private var _binding: DialogTermsBinding? = null
    private var _dialog : AlertDialog? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        LogSenderWrapper.sendScreen("terms",this)
        // Cancel is turned off so the user has to answer with one of the two buttons once they are
        // enabled.
        isCancelable = false
        val binding = DialogTermsBinding.inflate(LayoutInflater.from(requireContext()),null,false).apply {
            lifecycleOwner = this@TermsDialogFragment
            viewModel = this@TermsDialogFragment.viewModel
        }.also { _binding = it }

        // The retry only runs while the binding exists; it resets errorCode to 0 before reloading
        // args.url so the new load starts without the previous error value.
        binding.networkExceptionButton.setOnClickListener {
            _binding?.webview?.let { w ->
                viewModel.errorCode.value = 0
                w.loadUrl(args.url)
            }
        }

        _dialog = MaterialAlertDialogBuilder(requireActivity(),R.style.MyAlertDialog_Term_Theme)
            .setTitle(R.string.terms_dialog_title)
            .setView(binding.root)
            .setPositiveButton(R.string.terms_dialog_positive_label){ _,_ -> setResult(true) }
            .setNegativeButton(R.string.terms_dialog_negative_label){ _,_ -> setResult(false) }
            .create().also { dialog ->
                try {
                    // Any exception from requesting the no-title feature is logged and ignored, so
                    // dialog creation still completes.
                    dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
                } catch (e : Exception){
                    Timber.w(e)
                }
                // Buttons stay disabled until the terms page has loaded
                dialog.setOnShowListener {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = false
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false
                }
            }

        binding.webview.let{ v ->
            v.settings.let {
                it.userAgentString = hibikiUserAgent
                it.javaScriptEnabled = true
            }
            // webViewClient is a property created with the fragment, so it already exists here
            // even though it is declared further down.
            v.webViewClient = webViewClient
            WebViewUtils.setDarkModeIf(v)
            v.loadUrl(args.url)
        }
        // _dialog was assigned just above, so the non-null assertion holds here.
        return _dialog!!
    }

    private val webViewClient = object : WebViewClient() {

        // Both error overloads write the same progress and error state, so the buttons react the
        // same way whichever one the WebView calls.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            viewModel.progress.value = false
            viewModel.errorCode.value = errorCode
            viewModel.errorDescription.value = description
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            // When error is null only progress is cleared and the earlier error values stay in
            // place.
            viewModel.progress.value = false

            error?.let {
                viewModel.errorCode.value = it.errorCode
                viewModel.errorDescription.value = it.description.toString()
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            viewModel.progress.value = true
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            viewModel.progress.value = false
            _dialog?.let {
                // The comparison is against true, so a null isError also enables the buttons: null
                // != true gives true.
                val isEnable = viewModel.isError.value != true
                it.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = isEnable
                it.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled = isEnable
            }
        }

        // Tells the user that a page with an invalid certificate is not loaded
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // If the fragment is no longer attached to an activity, no prompt appears and the
            // handler is neither cancelled nor told to proceed.
            val context = activity ?: return
            MaterialAlertDialogBuilder(context,R.style.MyAlertDialog_Term)
                .setMessage("ssl証明書が正しくないため、ページを開けません")
                .setNegativeButton(android.R.string.ok){ _, _ ->
                   handler?.cancel()
                    viewModel.progress.value = false
                }.setOnKeyListener { dialog, keyCode, event ->
                   var handled = false
                    // Acting only on the key release avoids handling one back press twice;
                    // returning true consumes the event.
                    if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler?.cancel()
                        dialog.dismiss()
                       handled = true
                   }
                   handled
               }.create()
               .show()
       }
    }

    override fun onDestroyView() {
        // After this the WebView callbacks find _dialog null through their safe calls and leave
        // the buttons alone.
        _binding = null
        _dialog = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        context?.let { context ->
            _binding ?: return

            context.resources.displayMetrics
            val matchParent = ViewGroup.LayoutParams.MATCH_PARENT

            // The dialog window is stretched to full width and height; this runs only while the
            // binding exists.
            _dialog?.window?.setLayout(matchParent,matchParent)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        setResult(false)
    }

    private fun setResult(agreed : Boolean){
        // The bundle holds only the boolean under KEY_ARGEED: the positive button sends true, and
        // the negative button and onCancel send false.
        setFragmentResult(REQUEST,bundleOf(KEY_ARGEED to agreed))
    }
}
