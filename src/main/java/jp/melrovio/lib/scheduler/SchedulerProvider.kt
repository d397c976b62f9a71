/*
 * Bundles four RxJava schedulers, for ui, computation, io and single work, into one value.
 */
package jp.melrovio.lib.scheduler

import io.reactivex.Scheduler

class SchedulerProvider(
    val ui: Scheduler,
    val computation: Scheduler,
    val io: Scheduler,
    val single: Scheduler
)
