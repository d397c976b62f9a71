package jp.melrovio.hibiki.feature.error

import androidx.fragment.app.Fragment

import jp.melrovio.hibiki.databinding.LayoutReloadBinding
import jp.melrovio.hibiki.model.error.HbkError

abstract class ReloadableErrorProcedure: AbsLiveDataErrorProcedure() {

    /**
     * Adapter that sends the layout's abstract calls back to this class's own hooks.
     */
    protected open val reloadLayout: ReloadLayout = object: ReloadLayout() {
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


    protected abstract val reloadLayoutBinding: LayoutReloadBinding

    /**
     * The layout binds only once the fragment view exists, because attach runs this after
     * observing.
     */
    override fun _attach(fragment: Fragment) {
        reloadLayout.attach(fragment, this.reloadLayoutBinding)
    }

    override fun _detach() {
        reloadLayout.detach()
    }

    /**
     * The result of dispatch is dropped, so unmatched errors are not shown anywhere.
     */
    override fun handleError(error: HbkError?) {
        this.reloadLayout.dispatch(error)
    }


    protected abstract fun shouldReload(error: HbkError): Boolean

    protected abstract fun onReload(forced: Boolean, swipe: Boolean): Boolean


    /**
     * Goes through the layout, so a successful reload also clears the panel and the event.
     */
    fun reload(forced: Boolean, swipe: Boolean): Boolean {
        return this.reloadLayout.reload(forced, swipe)
    }

    fun clear() {
        this.reloadLayout.clear()
    }
}
