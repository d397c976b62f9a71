/*
 * Observes a LiveData of any type for a fragment's view lifecycle and turns each value into a
 * themed Snackbar, then clears the value. It follows the error handler's attach and detach flow
 * but registers itself as the Observer, and getMessage decides for each value whether anything is
 * shown.
 */
package jp.melrovio.hibiki.feature.error

import android.content.Context
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.android.material.snackbar.Snackbar

import jp.melrovio.hibiki.R
import jp.melrovio.lib.resources.getColorFromAttr

/**
 * length is passed unchanged to Snackbar.make as the duration.
 */
abstract class SnackbarMessageProcedure<T>(private val length: Int = 0): Observer<T> {

    protected var _liveData: MutableLiveData<T>? = null


    /**
     * データ
     */
    protected abstract fun getLiveData(): MutableLiveData<T>


    /**
     * 接続
     */
    open fun attach(fragment: Fragment) {
        val liveData = getLiveData()

        liveData.observe(fragment.viewLifecycleOwner, this)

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
     * イベントを受け取る
     */
    override fun onChanged(data: T) {
        handleData(data)
    }


    /**
     * イベントをクリア
     */
    protected open fun onClear() {
        // Setting null calls onChanged again with null, so getMessage must return null for that
        // value, or the clear itself would show another Snackbar.
        this._liveData?.value = null
    }


    protected open fun _attach(fragment: Fragment) {
        // OVERRIDE
    }

    protected open fun _detach() {
        // OVERRIDE
    }

    /**
     * データ処理
     */
    protected open fun handleData(data: T) {
        // A missing view or context, or a null message, skips the Snackbar and leaves the value
        // stored.
        val rootView = getRootView() ?: return
        val context = getContext() ?: return
        val message = getMessage(context, data) ?: return

        Snackbar
            .make(rootView, message, length)
            .setBackgroundTint(context.getColorFromAttr(R.attr.snackbarBackgroundColor))
            .setTextColor(context.getColorFromAttr(R.attr.snackbarTextColor))
            .show()

        onClear()
    }


    protected abstract fun getRootView(): View?

    protected abstract fun getContext(): Context?

    protected abstract fun getMessage(context: Context, data: T): String?
}
