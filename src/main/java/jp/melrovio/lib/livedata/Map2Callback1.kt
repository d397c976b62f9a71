/*
 * Holds two LiveData sources, a MediatorLiveData target and a mapper that needs non-null inputs,
 * and hands them to map2Eval1 whenever it is invoked.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map2Callback1<X0, X1, Y>(
    private val x0: LiveData<X0>,

    private val x1: LiveData<X1>,

    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0, x1: X1) -> Y?
) : (Any?) -> Unit {
    /**
     * p1 is discarded, so any value that triggers the call gives the same forwarding.
     */
    override fun invoke(p1: Any?) {
        map2Eval1(x0, x1, y, mapper)
    }
}
