/*
 * Holds two sources, a two-input condition, a MediatorLiveData target and a non-null mapper, and
 * forwards them to map2ConditionalEval3 with the same body as Map2ConditionalCallback1.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map2ConditionalCallback2<X0, X1, Y>(
    private val x0: LiveData<X0>,

    private val x1: LiveData<X1>,

    private val condition: (x0: X0, x1: X1) -> Boolean,

    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0, x1: X1) -> Y?
) : (Any?) -> Unit {
    /**
     * The received value is ignored, and only the stored fields reach the evaluation.
     */
    override fun invoke(p1: Any?) {
        map2ConditionalEval3(x0, x1, condition, y, mapper)
    }
}
