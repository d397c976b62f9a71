/*
 * Throttles a fixed action behind a condition; items failing the condition return null and leave
 * the interval unchanged.
 */
package jp.melrovio.lib.throttle

import java.util.concurrent.TimeUnit

class ConditionalActionThrottle<X, Y>(
    skipDuration: Long,
    unit: TimeUnit,
    private val condition: (X) -> Boolean,
    private val action: (X) -> Y
) : AbsActionThrottle<X, Y>(skipDuration, unit) {

    override fun verify(item: X): Boolean {
        return condition(item)
    }

    fun emit(item: X): Y? {
        return _emit(item, action)
    }
}
