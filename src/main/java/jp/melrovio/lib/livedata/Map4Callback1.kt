/*
 * Holds four LiveData sources, a MediatorLiveData target and a mapper that needs four non-null
 * inputs, and passes them to map4Eval6 whenever it is called.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map4Callback1<X0, X1, X2, X3, Y>(
    private val x0: LiveData<X0>,

    private val x1: LiveData<X1>,

    private val x2: LiveData<X2>,

    private val x3: LiveData<X3>,

    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0, x1: X1, x2: X2, x3: X3) -> Y?
) : (Any?) -> Unit {
    /**
     * p1 is ignored, and the sources go first, then the target and mapper.
     */
    override fun invoke(p1: Any?) {
        map4Eval6(x0, x1, x2, x3, y, mapper)
    }
}
