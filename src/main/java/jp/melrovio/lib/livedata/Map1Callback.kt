/*
 * Holds one LiveData source, a MediatorLiveData target and a mapper that needs a non-null input,
 * and passes them to map1Eval when called.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class Map1Callback<X0, Y>(
    private val x0: LiveData<X0>,

    private val y: MediatorLiveData<Y>,

    private val mapper: (x0: X0) -> Y?
) : (Any?) -> Unit {
    /**
     * The value passed in is discarded, so every call forwards the same stored fields.
     */
    override fun invoke(p1: Any?) {
        map1Eval(x0, y, mapper)
    }
}
