/*
 * Connects an EditText to search callbacks. Typing reports each new text, any editor action
 * submits the current text, and focus changes drive the keyboard hooks. attach registers three
 * listeners from overridable getters, and detach removes them. Submitting always hides the
 * keyboard before reporting the query.
 */
package jp.melrovio.lib.viewblock

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

abstract class SearchEditTextBlock(
    protected val showKeyboardOnFocus: Boolean = false
){
    private var _view: EditText? = null

    /**
     * Only onTextChanged does work here; the other two callbacks are empty.
     */
    private val textWatcher = object: TextWatcher{
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.toString()?.let {
                onQueryTextChange(it)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    protected open fun getTextWatcher(): TextWatcher{
        return textWatcher
    }

    private val onEditorActionListener = object: TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Any editor action submits the query.
            onSubmitQuery()
            // Returning true consumes the action, so the editor's own handling does not also run.
            return true
        }
    }

    protected open fun getOnEditorActionListener(): TextView.OnEditorActionListener {
        return onEditorActionListener
    }

    /**
     * Losing focus always calls onKeyboardHide. Gaining focus calls onKeyboardShow only when
     * showKeyboardOnFocus is true.
     */
    private val onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        _view?.let { v->
            if(hasFocus){
                if(showKeyboardOnFocus)onKeyboardShow(v)
            }else{
                onKeyboardHide(v)
            }
        }
    }

    protected open fun getOnFocusChangeListener(): View.OnFocusChangeListener{
        return onFocusChangeListener
    }


    abstract fun onQueryTextSubmit(text: String)

    abstract fun onQueryTextChange(newText: String)

    abstract fun onKeyboardHide(view: View)

    abstract fun onKeyboardShow(view: View)

    /**
     * Attach LifeCycleAware EditText
     * @param view 対象View
     */
    fun attach(view: EditText){

        _view = view

        view.addTextChangedListener(getTextWatcher())
        view.setOnEditorActionListener(getOnEditorActionListener())
        view.onFocusChangeListener = getOnFocusChangeListener()
    }

    /**
     * onDestroy時に呼ぶ
     */
    fun detach(){
        _view?.let {
            // Removal matches by instance, so an override of getTextWatcher must return the same
            // object on each call.
            it.removeTextChangedListener(getTextWatcher())
            it.setOnEditorActionListener(null)
            it.onFocusChangeListener = null
        }
        _view = null
    }

    fun requestFocus(){
        _view?.requestFocus()
    }

    fun setQuery(query: String, submit: Boolean){

        _view?.let {
            // setText also triggers the text watcher, so onQueryTextChange runs before any submit.
            it.setText(query)

            // This submits the given query directly, without reading the field back.
            if(submit) _onSubmitQuery(it, query)
        } ?: return
    }

    open fun onSubmitQuery(){
        _view?.let { v->
            _onSubmitQuery(v, v.text.toString())
        }
    }

    protected open fun _onSubmitQuery(view: EditText, text: String){
        onKeyboardHide(view)
        onQueryTextSubmit(text)
    }
}
