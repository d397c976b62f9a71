/*
 * Keeps two LiveData sources, a MediatorLiveData target and a mapper over nullable inputs, and
 * passes them to map2AlwaysEval2 each time it is invoked.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map2AlwaysCallback1<X0, X1, Y>(
    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0?, x1: X1?) -> Y?,

    private val x0: LiveData<X0>,

    private val x1: LiveData<X1>
) : (Any?) -> Unit {
    /**
     * p1 is unused, so the call does not depend on the value it receives.
     */
    override fun invoke(p1: Any?) {
        map2AlwaysEval2(y, mapper, x0, x1)
    }
}
