/*
 * Turns a MediatorLiveData target, a six-argument mapper and six LiveData sources into a (T?) ->
 * Unit callable forwarding everything to map6AlwaysEval11.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

private class LiveDataMapMap6Always4<T>(
    private val y: MediatorLiveData<*>,
    private val mapper: (t0: T, t1: T, t2: T, t3: T, t4: T, t5: T)->Unit,
    private val x0: LiveData<T>,
    private val x1: LiveData<T>,
    private val x2: LiveData<T>,
    private val x3: LiveData<T>,
    private val x4: LiveData<T>,
    private val x5: LiveData<T>,
    ): (T?) -> Unit {
    /**
     * The value parameter is discarded; all stored fields go to map6AlwaysEval11 in declaration
     * order on every call.
     */
    override fun invoke(value: T?) {
        map6AlwaysEval11(y, mapper, x0, x1, x2, x3, x4, x5)
    }
}
