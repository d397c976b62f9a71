/*
 * Extends the keyboard fragment so that the soft keyboard is dismissed when a subclass-chosen
 * focus view is tapped, or when any attached progress LiveData becomes true. The observer set up
 * by attachProgresses uses viewLifecycleOwner, so it must be called after the view exists.
 */
package jp.melrovio.hibiki.feature.parts.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import timber.log.Timber

abstract class AbsEditFragment : AbsKeyboardFragment() {
    protected val handler = Handler(Looper.getMainLooper())
    protected var _focusView: View? = null
    private var progressList: Array<LiveData<Boolean>>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        imm =
            context.getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val focusView = getFocusView()
        if (focusView != null) {
            focusView.isClickable = true
            // The keyboard is hidden first, then focus is requested for the tapped view.
            focusView.setOnClickListener {
                Timber.d("onClick: $it")
                hideSoftKeyboard()
                it.requestFocus()
            }
        }
        _focusView = focusView
        if (checkProgress()) {
            hideSoftKeyboard()
        }
    }

    protected abstract fun getFocusView(): View?

    override fun onDestroyView() {
        // This runs before super because the parent clears _root there, and hideSoftKeyboard does
        // nothing without it.
        hideSoftKeyboard()
        super.onDestroyView()
    }

    /**
     * True if any attached LiveData holds true. False when nothing is attached, or when every
     * value is false or unset.
     */
    protected fun checkProgress(): Boolean = progressList?.any { it.value == true } ?: false

    protected fun attachProgresses(progressList: Array<LiveData<Boolean>>) {
        this.progressList = progressList
        val owner = viewLifecycleOwner
        progressList.forEach { it.observe(owner, progressObserver) }
    }

    /**
     * One observer is shared by every attached LiveData, so each change re-checks all of them, not
     * just the one that fired.
     */
    private val progressObserver =
        Observer<Boolean> {
            if (checkProgress()) {
                hideSoftKeyboard()
            }
        }
}
