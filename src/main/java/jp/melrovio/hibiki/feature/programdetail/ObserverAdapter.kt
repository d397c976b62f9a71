/*
 * Wraps a plain one-argument function as a LiveData Observer, calling that function with each
 * value delivered to onChanged.
 */
package jp.melrovio.hibiki.feature.programdetail

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

private class ObserverAdapter(
    private val function: kotlin.jvm.functions.Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override val functionDelegate: Function<*>
        get() = function

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
            other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    /**
     * Hashes on the wrapped function so that adapters equal under equals also share a hash code,
     * keeping the two consistent.
     */
    override fun hashCode() = functionDelegate.hashCode()
}
