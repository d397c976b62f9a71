/*
 * Wraps seven sources, a MediatorLiveData target and a seven-argument mapper as a (T?) -> Unit
 * function delegating to map7Eval12.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

private class LiveDataMapMap76<T>(
    private val x0: LiveData<T>,
    private val x1: LiveData<T>,
    private val x2: LiveData<T>,
    private val x3: LiveData<T>,
    private val x4: LiveData<T>,
    private val x5: LiveData<T>,
    private val x6: LiveData<T>,
    private val y: MediatorLiveData<*>,
    private val mapper: (t0: T, t1: T, t2: T, t3: T, t4: T, t5: T, t6: T)->Unit,
    ): (T?) -> Unit {
    /**
     * The value passed in is ignored, null included, so each invocation forwards the same nine
     * arguments in constructor order.
     */
    override fun invoke(value: T?) {
        map7Eval12(x0, x1, x2, x3, x4, x5, x6, y, mapper)
    }
}
