/*
 * Packs a MediatorLiveData target, a seven-argument mapper and seven LiveData sources into a (T?)
 * -> Unit callable that delegates to map7AlwaysEval13.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

private class LiveDataMapMap7Always1<T>(
    private val y: MediatorLiveData<*>,
    private val mapper: (t0: T, t1: T, t2: T, t3: T, t4: T, t5: T, t6: T)->Unit,
    private val x0: LiveData<T>,
    private val x1: LiveData<T>,
    private val x2: LiveData<T>,
    private val x3: LiveData<T>,
    private val x4: LiveData<T>,
    private val x5: LiveData<T>,
    private val x6: LiveData<T>
    ): (T?) -> Unit {
    /**
     * The argument, null or not, is unused; every call passes the same ten stored values, target
     * and mapper ahead of the sources.
     */
    override fun invoke(value: T?) {
        map7AlwaysEval13(y, mapper, x0, x1, x2, x3, x4, x5, x6)
    }
}
