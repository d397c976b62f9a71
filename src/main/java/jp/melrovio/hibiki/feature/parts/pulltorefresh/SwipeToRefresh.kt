/*
 * Wires a SwipeRefreshLayout to a caller-supplied reload function and a Boolean progress LiveData,
 * bound to a fragment's view lifecycle. onViewCreated stores the owner, view, progress and
 * callback in fields. It then registers itself as a lifecycle observer, installs the refresh
 * listener, starts observing progress and finally calls the overridable setup hook. A swipe runs
 * the reload callback, and later progress emissions drive the spinner. On the view lifecycle's
 * ON_DESTROY, onDestroyView detaches the listener and observer and clears the fields.
 */
package jp.melrovio.hibiki.feature.parts.pulltorefresh

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import timber.log.Timber

/**
 * Pull to Refresh 実装を提供するクラス
 */
open class SwipeToRefresh : LifecycleObserver {
    /** LifecycleOwner */
    protected var _lifecycleOwner: LifecycleOwner? = null

    /** SwipeRefreshLayout */
    protected var _view: SwipeRefreshLayout? = null

    /** リロード実行外部処理 */
    protected var _onReload: (() -> Boolean)? = null

    /** 更新中フラグの LiveData */
    protected var _progress: LiveData<Boolean>? = null

    /**
     * 初期化を行う。 更新中 Boolean フラグ LiveData を Observer で監視して リロードを実行する前処理はユーザーが責任を持って行う。
     *
     * @param fragment [Fragment]
     * @param view [SwipeRefreshLayout]
     * @param progress 更新中かどうかを示す [LiveData]
     * @param onReload リロードを実行する部分の処理
     */
    fun onViewCreated(
        fragment: Fragment,
        view: SwipeRefreshLayout,
        progress: LiveData<Boolean>,
        onReload: () -> Boolean,
    ) {
        // Throws if the fragment has no view yet, so this must be called once the view exists.
        val viewLifecycleOwner = fragment.viewLifecycleOwner
        _lifecycleOwner = viewLifecycleOwner
        _view = view
        _progress = progress
        _onReload = onReload

        viewLifecycleOwner.lifecycle.addObserver(this@SwipeToRefresh)
        view.setOnRefreshListener(refreshListener)
        progress.observe(viewLifecycleOwner, progressObserver)

        setup(view)
    }

    /**
     * 後処理。lifecycle 区間にあわせてメモリリークのないように処理を行う。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        Timber.d("#onDestroyView(): $this")
        _lifecycleOwner?.lifecycle?.removeObserver(this@SwipeToRefresh)
        _lifecycleOwner = null
        _view?.setOnRefreshListener(null)
        _view = null
        _progress = null
    }

    /** リストが更新されているかどうかを示す Observer */
    protected open val progressObserver = Observer<Boolean> {
        // A null emission counts as not refreshing.
        _view?.isRefreshing = (it == true)
    }

    /** リロードを行うための Listener */
    protected open val refreshListener = SwipeRefreshLayout.OnRefreshListener {
        // An unset callback or a false result hides the spinner at once; true keeps it spinning
        // until progress emits false.
        _view?.isRefreshing = _onReload?.invoke() ?: false
    }

    /** 初期セットアップを行う */
    protected open fun setup(view: SwipeRefreshLayout) = Unit
}
