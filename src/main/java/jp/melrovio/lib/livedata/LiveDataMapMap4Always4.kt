/*
 * Holds a target MediatorLiveData of nullable values, a four-argument mapper that may return null
 * and four sources, and passes all of them to LiveDataMap.map4AlwaysEval7 each time the callback
 * runs.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Source observer of map4Always: re-evaluates the combined value on every change. */
internal class LiveDataMapMap4Always4<T>(
    y: MediatorLiveData<T?>,
    mapper: (x0: T, x1: T, x2: T, x3: T) -> T?,
    x0: LiveData<T?>,
    x1: LiveData<T?>,
    x2: LiveData<T?>,
    x3: LiveData<T?>
) : Function1<T?, Unit> {
    val y: MediatorLiveData<T?> = y
    val mapper: (x0: T, x1: T, x2: T, x3: T) -> T? = mapper
    val x0: LiveData<T?> = x0
    val x1: LiveData<T?> = x1
    val x2: LiveData<T?> = x2
    val x3: LiveData<T?> = x3
    /**
     * The delivered value it is ignored, so the evaluator gets every source rather than only the
     * one that fired.
     */
    override fun invoke(it: T?) {
        LiveDataMap.map4AlwaysEval7<T?>(y, mapper, x0, x1, x2, x3)
    }
}
