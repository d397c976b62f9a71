/*
 * Holds a MediatorLiveData, a seven-argument mapper and seven LiveData sources, and forwards them
 * unchanged to LiveDataMap.`map7Always$eval$13` whenever it is invoked.
 */
package jp.melrovio.lib.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class LiveDataMapMap7Always7 internal constructor(
    private val y: MediatorLiveData<Any?>,
    private val mapper: Function7<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val x0: LiveData<Any?>,
    private val x1: LiveData<Any?>,
    private val x2: LiveData<Any?>,
    private val x3: LiveData<Any?>,
    private val x4: LiveData<Any?>,
    private val x5: LiveData<Any?>,
    private val x6: LiveData<Any?>
) : Function1<Any?, kotlin.Unit> {
  /**
   * The emitted value is dropped; each invocation repeats the same call with the captured
   * arguments.
   */
  override operator fun invoke(it: Any?) {
    LiveDataMap.`map7Always$eval$13`(y, mapper, x0, x1, x2, x3, x4, x5, x6)
  }
}
