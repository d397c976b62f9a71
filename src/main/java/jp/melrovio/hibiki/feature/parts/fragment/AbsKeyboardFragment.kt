/*
 * Holds the fragment's root view and an InputMethodManager so subclasses can show or hide the soft
 * keyboard. Hiding acts only when the activity's focused view belongs to this fragment's root.
 */
package jp.melrovio.hibiki.feature.parts.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import timber.log.Timber

abstract class AbsKeyboardFragment : BaseFragment() {
    protected lateinit var imm: InputMethodManager
    protected var _root: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imm =
            requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE,
            ) as InputMethodManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _root = view
    }

    override fun onDestroyView() {
        _root = null
        super.onDestroyView()
    }

    protected fun hideSoftKeyboard() {
        // Both the view and the focus are required; without either there is nothing to hide.
        val view = _root ?: return
        val focusedView = activity?.currentFocus ?: return
        Timber.d("focusedView: $focusedView")
        val id = focusedView.id
        // The focused view's id is looked up inside the root. Id 0, a view outside the root, or
        // another view with that id found first all cause an early return.
        if (focusedView != if (id != 0) view.findViewById<View>(id) else null) return
        _hideSoftKeyboard(focusedView)
    }

    private fun _hideSoftKeyboard(focusedView: View) {
        imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
    }

    protected fun showSoftKeyboard(view: View) {
        imm.showSoftInput(view, 0)
    }
}
