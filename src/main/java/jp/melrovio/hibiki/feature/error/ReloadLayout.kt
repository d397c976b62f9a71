/*
 * Drives a reload panel bound from LayoutReloadBinding: dispatch maps an HbkError to a title, a
 * message and a reload button, or hides the panel. attach stores the context and binding and
 * starts hidden; before attach and after detach, dispatch returns false and changes nothing.
 * Subclasses decide through shouldReload whether an error is shown at all, perform the reload in
 * onReload and reset the upstream error in onClear, which _clear calls after hiding the panel.
 */
package jp.melrovio.hibiki.feature.error

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment

import jp.melrovio.hibiki.R
import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.model.error.HbkApiError
import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.model.error.HbkHttpError
import jp.melrovio.hibiki.model.error.HbkNetworkConnectError
import jp.melrovio.hibiki.model.error.HbkNetworkNoConnectionError
import jp.melrovio.hibiki.model.error.HbkNetworkTimeoutError
import jp.melrovio.hibiki.model.error.HbkUnknownError
import jp.melrovio.lib.view.setTextOrGone
import jp.melrovio.lib.view.setVisibleOrGone

abstract class ReloadLayout {

    /**
     * What the panel shows for one error; a null title or message hides that text view, and
     * reloadable controls whether the button is shown, enabled and given a listener.
     */
    protected class ErrorSpec(
        val title: String?,
        val message: String?,
        val reloadable: Boolean,
    )

    /**
     * A button press is always a forced, non-swipe reload.
     */
    protected open val reloadClickListener = View.OnClickListener {
        _reload(
            forced = true,
            swipe = false,
        )
    }

    private var _binding: LayoutReloadBinding? = null

    private var _context: Context? = null

    /**
     * Hides the panel and resets its texts and button, so a later dispatch starts from an empty
     * state.
     */
    protected open fun gone(binding: LayoutReloadBinding) {
        binding.root.visibility = View.GONE
        binding.errorTitleText.text = null
        binding.errorMessageText.text = null
        binding.reloadButton.isEnabled = false
    }

    fun attach(fragment: Fragment, binding: LayoutReloadBinding) {
        val context = fragment.requireContext()

        attach(context, binding)
    }

    fun attach(context: Context, binding: LayoutReloadBinding) {
        this._context = context
        this._binding = binding

        gone(binding)
    }

    fun detach() {
        // Removes the click listener so the button no longer calls back into this object once the
        // binding is dropped.
        this._binding?.reloadButton?.setOnClickListener(null)
        this._binding = null
        this._context = null
    }

    /**
     * Returns true when the panel handled the error by showing, hiding or clearing, and false when
     * not attached or when the error type has no spec.
     */
    fun dispatch(error: HbkError?): Boolean {
        val context = this._context ?: return false
        val binding = this._binding ?: return false

        if (error == null) {
            this.gone(binding)

            return true
        }

        // The spec is looked up before shouldReload, so an error type without a spec returns false
        // even if the subclass would skip it.
        val errorSpec = this.getErrorSpec(context, error)

        if (errorSpec == null) {
            return false
        }
        else if (!shouldReload(error)) {
            // Errors the subclass opts out of are not shown: the panel is hidden, the stored error
            // is cleared, and dispatch still returns true.
            this._clear()

            return true
        }

        binding.errorTitleText.setTextOrGone(errorSpec.title)
        binding.errorMessageText.setTextOrGone(errorSpec.message)

        binding.reloadButton.also {
            it.isEnabled = errorSpec.reloadable
            it.setVisibleOrGone(errorSpec.reloadable)
            it.setOnClickListener(if (errorSpec.reloadable) reloadClickListener else null)
        }

        binding.root.visibility = View.VISIBLE

        return true
    }


    protected open fun _clear() {
        this._binding?.also { this.gone(it) }

        this.onClear()
    }

    protected open fun _reload(forced: Boolean, swipe: Boolean): Boolean {
        // The panel is hidden and the error cleared only when onReload returns true; on false the
        // current error stays on screen.
        return this.onReload(forced, swipe).also { if (it) this._clear() }
    }

    fun reload(forced: Boolean, swipe: Boolean): Boolean {
        return this._reload(forced, swipe)
    }

    fun clear() {
        this._clear()
    }


    /**
     * Maps the known error subtypes to texts, each of them reloadable, and returns null for any
     * other subtype. For example, a timeout gives only a title, so the message view is hidden.
     */
    protected open fun getErrorSpec(context: Context, error: HbkError): ErrorSpec? {
        return if (error is HbkNetworkNoConnectionError) {
            ErrorSpec(
                title = context.getString(R.string.network_no_connection_error_title),
                message = context.getString(R.string.network_no_connection_error_message),
                reloadable = true
            )
        }
        else if (error is HbkNetworkTimeoutError) {
            ErrorSpec(
                title = context.getString(R.string.network_timeout_error_title),
                message = null,
                reloadable = true,
            )
        }
        else if (error is HbkNetworkConnectError) {
            ErrorSpec(
                title = context.getString(R.string.network_connect_error_title),
                message = context.getString(R.string.network_connect_error_message),
                reloadable = true,
            )
        }
        else if (error is HbkHttpError) {
            // HTTP errors show only a message, formatted from the error's message text (empty when
            // null) and its code.
            ErrorSpec(
                title = null,
                message = context.getString(R.string.http_error_message, error._message ?: "", error._code),
                reloadable = true,
            )
        }
        else if (error is HbkApiError) {
            ErrorSpec(
                title = null,
                message = context.getString(R.string.api_error_message),
                reloadable = true,
            )
        }
        else if (error is HbkUnknownError) {
            ErrorSpec(
                title = context.getString(R.string.unknown_error_title),
                message = context.getString(R.string.unknown_error_message, error.e.toString()),
                reloadable = true
            )
        }
        else null
    }


    protected abstract fun shouldReload(error: HbkError): Boolean

    protected abstract fun onReload(forced: Boolean, swipe: Boolean): Boolean

    protected abstract fun onClear()
}
