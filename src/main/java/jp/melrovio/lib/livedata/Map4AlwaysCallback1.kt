/*
 * Keeps four LiveData sources, a MediatorLiveData target and a mapper over four nullable inputs,
 * and passes them to map4AlwaysEval7 each time it is invoked.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map4AlwaysCallback1<X0, X1, X2, X3, Y>(
    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0?, x1: X1?, x2: X2?, x3: X3?) -> Y?,

    private val x0: LiveData<X0>,

    private val x1: LiveData<X1>,

    private val x2: LiveData<X2>,

    private val x3: LiveData<X3>
) : (Any?) -> Unit {
    /**
     * p1 is ignored, and the target and mapper are forwarded ahead of the four sources, matching
     * the constructor order.
     */
    override fun invoke(p1: Any?) {
        map4AlwaysEval7(y, mapper, x0, x1, x2, x3)
    }
}
