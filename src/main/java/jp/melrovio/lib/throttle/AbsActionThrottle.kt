/*
 * Runs an action for an item at most once per interval, after an optional check on the item; any
 * call refused by either returns null.
 */
package jp.melrovio.lib.throttle

import java.util.concurrent.TimeUnit

abstract class AbsActionThrottle<X, Y>(skipDuration: Long, unit: TimeUnit) {

    protected val interval = unit.toMillis(skipDuration)
    protected var lastTimestamp: Long = 0

    protected open fun verify(item: X): Boolean {
        return true
    }

    protected open fun fire(item: X, action: (X) -> Y): Y {
        return action(item)
    }

    protected fun _emit(item: X, action: (X) -> Y): Y? {
        if (!verify(item)) {
            return null
        }

        var result: Y? = null
        val now = System.currentTimeMillis()
        // With a 500 ms interval and lastTimestamp at 1000, a call at 1400 is skipped and one at
        // 1500 fires.
        if (now - lastTimestamp >= interval) {
            lastTimestamp = now
            result = fire(item, action)
        }
        return result
    }

    /**
     * Restarts the interval without firing anything.
     */
    fun touch() {
        lastTimestamp = System.currentTimeMillis()
    }
}
