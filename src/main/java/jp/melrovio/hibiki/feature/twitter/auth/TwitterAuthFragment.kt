/*
 * Runs the Twitter sign-in screen in a WebView. When the view model's requestToken arrives, its
 * authorization URL is loaded. When the WebView is about to open a URL containing the verifier
 * marker, that load is cancelled, and the URL and the request token go to refreshAccessToken. Page
 * start and finish toggle progressW, and a non-null accessToken pops this screen off the
 * navigation stack.
 */
package jp.melrovio.hibiki.feature.twitter.auth

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.FragmentTwitterAuthBinding
import jp.melrovio.hibiki.feature.parts.actionbar.CustomActionBar

/**
 * Twitter のログイン: 認可ページを表示し、コールバックの verifier でアクセストークンを取得する.
 */
@AndroidEntryPoint
class TwitterAuthFragment : Hilt_TwitterAuthFragment() {

    private val viewModel: TwitterAuthViewModel by viewModels()

    /**
     * Non-null only while the view exists; the observer reaches the WebView through safe calls, so
     * a token that arrives after onDestroyView does nothing.
     */
    private var _binding: FragmentTwitterAuthBinding? = null

    private val webViewClient = object : WebViewClient() {
        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // The callback page carries the verifier; it is not loaded, its URL is exchanged for
            // the access token.
            if (!url.contains(OAUTH_VERIFIER)) {
                // Any other URL returns false, and the WebView loads it itself.
                return false
            }
            // Without a request token the verifier URL is dropped, but true is still returned, so
            // the callback page is never loaded.
            viewModel.requestToken.value?.let { viewModel.refreshAccessToken(url, it) }
            return true
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // Stays true from page start until onPageFinished sets it back to false.
            viewModel.progressW.value = true
        }

        override fun onPageFinished(view: WebView, url: String?) {
            viewModel.progressW.value = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTwitterAuthBinding.inflate(inflater, container, false).also {
            // Using the view's lifecycle owner ties the layout's LiveData bindings to the view
            // rather than to the longer-lived fragment.
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
            _binding = it
        }
        binding.actionbarTitle.setText(R.string.twitter_auth_button_text)
        binding.webview.webViewClient = webViewClient
        // Close leaves without a token, and the timeline keeps whatever it had before.
        binding.buttonClose.setOnClickListener { findNavController().popBackStack() }
        binding.buttonReload.setOnClickListener { binding.webview.reload() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData hands its current value to each new observer, so a recreated view loads the
        // authorization page again.
        viewModel.requestToken.observe(viewLifecycleOwner) { token ->
            token?.let { _binding?.webview?.loadUrl(it.authorizationURL) }
        }
        // Signed in: back to the timeline, which reads the stored token.
        viewModel.accessToken.observe(viewLifecycleOwner) { token ->
            if (token != null) {
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
        super.onDestroyView()
    }

    override fun updateActionBar() {
        // This screen draws its own title, close and reload controls, so the shared action bar is
        // hidden.
        CustomActionBar.hide(this)
    }

    private companion object {
        /**
         * Matched as a substring anywhere in the URL, so the callback is caught whatever host or
         * path it uses.
         */
        const val OAUTH_VERIFIER = "oauth_verifier="
    }
}
