/*
 * Wraps a one-argument function as a LiveData Observer, forwarding each changed value to that
 * function.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataMapSamAndroidxLifecycleObserver0 internal constructor(
    private val function: Function1<Any?, kotlin.Unit>
) : Observer<Any?>, FunctionAdapter {
  override val functionDelegate: Function<*> = function

  override fun onChanged(value: Any?) {
    function.invoke(value)
  }

  /**
   * Equality ignores the wrapper's class and compares only the wrapped functions, and hashCode
   * follows the same function.
   */
  override fun equals(other: Any?): Boolean {
    return if (other is Observer<*> && other is FunctionAdapter) {
      functionDelegate == other.functionDelegate
    } else {
      false
    }
  }

  override fun hashCode(): Int = functionDelegate.hashCode()
}
