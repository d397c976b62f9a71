/*
 * Routes a link by its kind: handle parses the URL and sends kinds 1 to 4 to the browser, in-app
 * web view, information and program handlers. Each handle step checks the URI's host and query,
 * then calls the matching open dispatch method, which subclasses can override to change the
 * action. A URI that fails its checks is only logged as a warning.
 */
package jp.melrovio.hibiki.feature.parts.link

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.annotation.StringRes
import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.feature.main.MainActivity
import jp.melrovio.hibiki.feature.webview.WebviewActivity
import timber.log.Timber

/**
 * webViewTag is passed to every web view opened through the three-argument dispatchWebView.
 */
open class LinkHandler(protected val myTag: String, protected val webViewTag: Int) {

    open fun dispatchToast(activity: Activity, @StringRes messageResId: Int, length: Int) {
        Toast.makeText(activity, messageResId, length).show()
    }

    protected open fun handleBrowser(activity: Activity, linkUri: Uri) {
        dispatchBrowser(activity, linkUri)
    }

    open fun dispatchBrowser(activity: Activity, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // The intent is started only when some activity resolves it; if none does, or
        // startActivity throws, control falls through to the not-found toast.
        if (intent.resolveActivity(activity.packageManager) != null) {
            try {
                activity.startActivity(intent)
                return
            } catch (ex: Exception) {
                // nop
            }
        }
        dispatchToast(activity, R.string.browser_not_found_error_message, Toast.LENGTH_SHORT)
    }

    protected open fun handleWebView(activity: Activity, linkUri: Uri, title: String) {
        // The URI needs host webview and a non-blank url query parameter, and only that
        // parameter's value, not the whole URI, is opened in the web view.
        if ("webview" == linkUri.host) {
            val url = linkUri.getQueryParameter("url")
            if (!url.isNullOrBlank()) {
                dispatchWebView(activity, url, title)
                return
            }
        }
        Timber.w("webview: invalid uri: $linkUri")
    }

    protected open fun dispatchWebView(activity: Activity, url: String, title: String) {
        dispatchWebView(activity, url, title, webViewTag)
    }

    open fun dispatchWebView(activity: Activity, url: String, title: String, tag: Int) {
        // Failures while opening the web view are logged and otherwise swallowed.
        try {
            WebviewActivity.show(activity, title, url, tag)
        } catch (ex: Exception) {
            Timber.e(ex, "webview")
        }
    }

    protected open fun handleInformation(activity: Activity, linkUri: Uri, title: String) {
        if ("information" == linkUri.host) {
            val infoIdStr = linkUri.getQueryParameter("information_id")
            if (infoIdStr != null) {
                // A non-numeric id such as "abc" makes toIntOrNull return null, which falls
                // through to the warning.
                val infoId = infoIdStr.toIntOrNull()
                if (infoId != null) {
                    dispatchInformation(activity, infoId, title)
                    return
                }
            }
        }
        Timber.w("information: invalid uri: $linkUri")
    }

    protected open fun handleProgram(activity: Activity, linkUri: Uri, title: String) {
        if ("program" == linkUri.host) {
            val programIdStr = linkUri.getQueryParameter("program_id")
            if (programIdStr != null) {
                val programId = programIdStr.toIntOrNull()
                if (programId != null) {
                    dispatchProgram(activity, programId, title)
                    return
                }
            }
        }
        Timber.w("program: invalid uri: $linkUri")
    }

    /**
     * This is left empty here, so kind 3 links do nothing unless a subclass overrides it.
     */
    open fun dispatchInformation(activity: Activity, informationId: Int, title: String) {
        // NOP
    }

    open fun dispatchProgram(activity: Activity, programId: Int, title: String) {
        // Other activity types ignore program links.
        if (activity is MainActivity) {
            activity.navigateToProgramDetail(programId)
        }
    }

    fun handle(activity: Activity, linkKind: Int, linkUrl: String?, title: String) {
        // A null or blank URL is dropped without any logging.
        if (linkUrl.isNullOrBlank()) {
            return
        }
        val linkUri = Uri.parse(linkUrl)
        when (linkKind) {
            1 -> handleBrowser(activity, linkUri)
            2 -> handleWebView(activity, linkUri, title)
            3 -> handleInformation(activity, linkUri, title)
            4 -> handleProgram(activity, linkUri, title)
            else -> Timber.e("unknown linkKind: $linkKind")
        }
    }

    open fun handleTextLink(activity: Activity, url: String) {
        // Plain text links always go to the external browser, with an empty title.
        handle(activity, 1, url, "")
    }
}
