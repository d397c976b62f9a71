/*
 * Stores six source LiveData, the target MediatorLiveData y and a six-argument mapper with a
 * non-null result, passing all eight to LiveDataMap.map6Eval10 each time it runs.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Source observer of map6: re-evaluates the combined value on every change. */
internal class LiveDataMapMap65<T>(
    x0: LiveData<T?>,
    x1: LiveData<T?>,
    x2: LiveData<T?>,
    x3: LiveData<T?>,
    x4: LiveData<T?>,
    x5: LiveData<T?>,
    y: MediatorLiveData<T>,
    mapper: (x0: T, x1: T, x2: T, x3: T, x4: T, x5: T) -> T
) : Function1<T?, Unit> {
    val x0: LiveData<T?> = x0
    val x1: LiveData<T?> = x1
    val x2: LiveData<T?> = x2
    val x3: LiveData<T?> = x3
    val x4: LiveData<T?> = x4
    val x5: LiveData<T?> = x5
    val y: MediatorLiveData<T> = y
    val mapper: (x0: T, x1: T, x2: T, x3: T, x4: T, x5: T) -> T = mapper
    /**
     * Ignoring it means the evaluator is given all six sources instead of only the emission that
     * triggered this call.
     */
    override fun invoke(it: T?) {
        LiveDataMap.map6Eval10<T?>(x0, x1, x2, x3, x4, x5, y, mapper)
    }
}
