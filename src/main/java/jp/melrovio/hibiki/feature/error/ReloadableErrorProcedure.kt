/*
 * Connects the error LiveData flow to a ReloadLayout: parsed errors go to the layout's dispatch,
 * and the layout's callbacks come back to this class's shouldReload, onReload and onClear.
 * Subclasses supply the binding and these two decisions.
 */
package jp.melrovio.hibiki.feature.error

import androidx.fragment.app.Fragment

import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.model.error.HbkError

abstract class ReloadableErrorProcedure: AbsLiveDataErrorProcedure() {

    /**
     * Each of the three hooks delegates back here, so a reload press or a skipped error runs
     * through this class, and onClear resets the observed LiveData.
     */
    protected open val reloadLayoutController: ReloadLayout = object: ReloadLayout() {
        override fun shouldReload(error: HbkError): Boolean {
            return this@ReloadableErrorProcedure.shouldReload(error)
        }

        override fun onReload(forced: Boolean, swipe: Boolean): Boolean {
            return this@ReloadableErrorProcedure.onReload(forced, swipe)
        }

        override fun onClear() {
            this@ReloadableErrorProcedure.onClear()
        }
    }


    protected abstract fun getReloadLayout(): LayoutReloadBinding

    /**
     * The binding is read at attach time, so getReloadLayout must already return the view's
     * binding by then.
     */
    override fun _attach(fragment: Fragment) {
        reloadLayoutController.attach(fragment, getReloadLayout())
    }

    override fun _detach() {
        reloadLayoutController.detach()
    }

    override fun handleError(error: HbkError?) {
        this.reloadLayoutController.dispatch(error)
    }


    protected abstract fun shouldReload(error: HbkError): Boolean

    protected abstract fun onReload(forced: Boolean, swipe: Boolean): Boolean


    fun reload(forced: Boolean, swipe: Boolean): Boolean {
        return this.reloadLayoutController.reload(forced, swipe)
    }

    fun clear() {
        this.reloadLayoutController.clear()
    }
}
