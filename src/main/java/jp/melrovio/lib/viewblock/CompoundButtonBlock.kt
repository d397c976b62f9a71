/*
 * Base class that passes a CompoundButton's checked changes to a subclass callback and skips
 * repeats of the last known state. attach stores the view, registers the listener and then sets
 * isChecked. detach clears both fields.
 */
package jp.melrovio.lib.viewblock

import android.widget.CompoundButton

/**
 * @param V 対象CompoundButton
 */
abstract class CompoundButtonBlock<V: CompoundButton>(
): CompoundButton.OnCheckedChangeListener {

    private var _view: V? = null
    private var checked: Boolean? = null

    protected abstract fun onCheckedChanged(checked: Boolean)

    /**
     * Attach LifeCycleAware View
     * @param view 対象View
     * @param checked チェック状態
     * @param makeCallback コールバック有無
     */
    fun attach(view: V, checked: Boolean, makeCallback: Boolean = false){

        _view = view
        // When makeCallback is false, the state is preset so that the isChecked assignment below
        // is swallowed. For example, attach(v, true) gives true == true, and the listener returns.
        // A null state lets the first event through. If the button already holds that value, no
        // event fires at all.
        if(!makeCallback) this.checked = checked else this.checked = null
        // The listener is set before isChecked so that the initial assignment reaches the check
        // above.
        view.setOnCheckedChangeListener(this)
        view.isChecked = checked
    }

    /**
     * onDestroy時に呼ぶ
     */
    fun detach(){
        _view = null
        checked = null
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

        if(isChecked == checked) return

        checked = isChecked
        onCheckedChanged(isChecked)
    }
}
