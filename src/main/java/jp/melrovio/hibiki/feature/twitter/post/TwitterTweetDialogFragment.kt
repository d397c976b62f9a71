/*
 * Shows a dialog that binds a tweet view model to its layout, passes the view model's message
 * strings to a SnackbarMessageProcedure, and dismisses itself when the view model's finish event
 * yields content. The binding lives from onCreateView to onDestroyView. The message procedure is
 * attached only after the binding exists and detached before it is cleared. Each onResume
 * re-applies the dialog's cancel rules and width.
 */
package jp.melrovio.hibiki.feature.twitter.post

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.databinding.FragmentTwitterTweetDialogBinding
import jp.melrovio.hibiki.feature.error.SnackbarMessageProcedure
import jp.melrovio.hibiki.utils.ScreenUtils

@AndroidEntryPoint
class TwitterTweetDialogFragment : Hilt_TwitterTweetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so getRootView returns null outside the
     * view's lifetime.
     */
    private var _binding: FragmentTwitterTweetDialogBinding? = null
    private val args: TwitterTweetDialogFragmentArgs by navArgs<TwitterTweetDialogFragmentArgs>()
    private val viewModel: TwitterTweetViewModel by viewModels()

    private val messageProcedure = object : SnackbarMessageProcedure<String?>() {
        override fun getLiveData(): MutableLiveData<String?> {
            return viewModel.message
        }

        override fun getRootView(): View? {
            return _binding?.root
        }

        override fun getContext(): Context? {
            return activity
        }

        // The view model's message is shown as is, without a lookup; the null that marks it shown shows nothing.
        override fun getMessage(context: Context, data: String?): String? {
            return data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentTwitterTweetDialogBinding.inflate(inflater, container, false)
        // Tying layout LiveData bindings to the view lifecycle makes them stop updating once the
        // view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.finish.observe(viewLifecycleOwner, Observer { event ->
            event?.getContentIfNotHandled()?.let {
                dismiss()
            }
        })
        // Attached here because the procedure's root view comes from _binding, which onCreateView
        // has just set.
        messageProcedure.attach(this)
    }

    override fun onDestroyView() {
        // Detaching before clearing the binding stops the message procedure from running while its
        // root view is going away.
        messageProcedure.detach()
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // 戻るキーでは閉じ、背景タップでは閉じないようにする
        dialog!!.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }

        fixWindowSize()
    }

    // タブレットと端末で幅の割合を変える
    private fun fixWindowSize() {
        val context = requireContext()
        val displayMetrics = this.resources.displayMetrics
        dialog?.let {
            val window = it.window
            if (window != null) {
                val windowLayoutParams = window.attributes
                if (ScreenUtils.isTablet(context)) {
                    // The width is a share of the screen. For example, a 1280 px tablet gives 512
                    // px, while a 1080 px phone gives 1026 px. Height always wraps the content.
                    windowLayoutParams.width = (displayMetrics.widthPixels * 0.4f).toInt()
                    windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    windowLayoutParams.width = (displayMetrics.widthPixels * 0.95f).toInt()
                    windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // Assigning the attributes back is what pushes the new size to the window.
                window.attributes = windowLayoutParams
            }
        }
    }

}
