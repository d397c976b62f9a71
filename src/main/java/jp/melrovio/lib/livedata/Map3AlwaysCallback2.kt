/*
 * Stores three sources, a target MediatorLiveData and a three-input nullable mapper, and passes
 * them to map3AlwaysEval5 with the same body as Map3AlwaysCallback1.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map3AlwaysCallback2<X0, X1, X2, Y>(
    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0?, x1: X1?, x2: X2?) -> Y?,

    private val x0: LiveData<X0>,

    private val x1: LiveData<X1>,

    private val x2: LiveData<X2>
) : (Any?) -> Unit {
    /**
     * Its argument is ignored, and the call passes the target and mapper ahead of the sources.
     */
    override fun invoke(p1: Any?) {
        map3AlwaysEval5(y, mapper, x0, x1, x2)
    }
}
