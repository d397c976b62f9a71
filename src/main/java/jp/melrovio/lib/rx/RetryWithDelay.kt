package jp.melrovio.lib.rx

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

/**
 * For retryWhen: resubscribes after retryDelay, at most maxRetries times; the error after that is
 * passed on.
 */
class RetryWithDelay(
    private val maxRetries: Int,
    private val retryDelay: Long,
    private val retryDelayTimeUnit: TimeUnit
) : Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(errors: Flowable<Throwable>): Publisher<*> {
        // apply runs once per subscription, so each subscription gets its own counter; with
        // maxRetries 0 the first error passes straight on.
        var retryCount = 0
        return errors.flatMap { error ->
            if (++retryCount <= maxRetries) {
                Flowable.timer(retryDelay, retryDelayTimeUnit)
            } else {
                Flowable.error<Long>(error)
            }
        }
    }
}
