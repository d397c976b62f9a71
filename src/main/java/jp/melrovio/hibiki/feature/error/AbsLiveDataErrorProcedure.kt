/*
 * Watches an error LiveData for the lifetime of a fragment's view, turns each value into an
 * HbkError through the parser and hands it to the subclass's handleError. attach must run before
 * errors can arrive; subclasses add work in _attach and _detach and call onClear to reset the
 * stored error.
 */
package jp.melrovio.hibiki.feature.error

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import jp.melrovio.hibiki.model.error.HbkError
import jp.melrovio.hibiki.model.error.HbkErrorParser

abstract class AbsLiveDataErrorProcedure {

    protected var _liveData: MutableLiveData<out Throwable?>? = null

    protected open val errorParser = HbkErrorParser()


    /**
     * エラー
     */
    protected abstract fun getLiveData(): MutableLiveData<out Throwable?>


    /**
     * 接続
     */
    open fun attach(fragment: Fragment) {
        val liveData = getLiveData()

        // Bound to the view lifecycle, so the observer is dropped when the view is destroyed, and
        // LiveData redelivers its last value on the next attach.
        liveData.observe(fragment.viewLifecycleOwner) {
            onChanged(it)
        }

        this._liveData = liveData

        _attach(fragment)
    }


    /**
     * 切断
     */
    open fun detach() {
        _detach()

        this._liveData = null
    }


    /**
     * エラーイベントを受け取る
     */
    fun onChanged(t: Throwable?) {
        handleError(parseError(t))
    }


    /**
     * エラーパース
     */
    protected open fun parseError(t: Throwable?): HbkError? {
        return errorParser.parse(t)
    }

    protected open fun _attach(fragment: Fragment) {
        // OVERRIDE
    }

    protected open fun _detach() {
        // OVERRIDE
    }

    /**
     * エラー処理
     */
    protected abstract fun handleError(error: HbkError?)

    /**
     * エラーイベントをクリア
     */
    protected open fun onClear() {
        // Setting null fires onChanged(null), which passes the parser's result for null on to
        // handleError; it also keeps an old error from being redelivered after reattaching.
        @Suppress("UNCHECKED_CAST")
        (this._liveData as MutableLiveData<Throwable?>?)?.value = null
    }
}
