/*
 * Throttles whatever action each emit call passes, with all of them sharing one interval.
 */
package jp.melrovio.lib.throttle

import java.util.concurrent.TimeUnit

class DynamicActionThrottle<X, Y>(skipDuration: Long, unit: TimeUnit) : AbsActionThrottle<X, Y>(skipDuration, unit) {

    fun emit(item: X, action: (X) -> Y): Y? {
        return _emit(item, action)
    }
}
