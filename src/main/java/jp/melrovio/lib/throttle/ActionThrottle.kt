/*
 * Throttles one fixed action: emit passes an item to it at most once per interval, otherwise
 * returning null.
 */
package jp.melrovio.lib.throttle

import java.util.concurrent.TimeUnit

class ActionThrottle<X, Y>(
    skipDuration: Long,
    unit: TimeUnit,
    private val action: (X) -> Y
) : AbsActionThrottle<X, Y>(skipDuration, unit) {

    fun emit(item: X): Y? {
        return _emit(item, action)
    }
}
