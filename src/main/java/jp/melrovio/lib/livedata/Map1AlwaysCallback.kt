/*
 * Holds one LiveData source, a MediatorLiveData target and a mapper that accepts a nullable input,
 * and hands all three to map1AlwaysEval0.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map1AlwaysCallback<X0, Y>(
    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0?) -> Y?,

    private val x0: LiveData<X0>
) : (Any?) -> Unit {
    /**
     * p1 is ignored, so only the stored fields decide what gets evaluated.
     */
    override fun invoke(p1: Any?) {
        map1AlwaysEval0(y, mapper, x0)
    }
}
