/*
 * Stores two sources, a target MediatorLiveData and a nullable-input mapper, and forwards them to
 * map2AlwaysEval2 with the same body as Map2AlwaysCallback1.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map2AlwaysCallback2<X0, X1, Y>(
    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0?, x1: X1?) -> Y?,

    private val x0: LiveData<X0>,

    private val x1: LiveData<X1>
) : (Any?) -> Unit {
    /**
     * Ignores its argument and passes only the stored fields.
     */
    override fun invoke(p1: Any?) {
        map2AlwaysEval2(y, mapper, x0, x1)
    }
}
