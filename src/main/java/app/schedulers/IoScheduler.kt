package app.schedulers

import io.reactivex.rxjava3.core.Scheduler
import time.Clock
import java.time.Instant
import java.util.concurrent.TimeUnit

/** An Rx scheduler that runs its work on [scheduler], and tells the time by it. */
class IoScheduler(private val scheduler: Scheduler) : Scheduler(), Clock {
    override fun createWorker(): Worker = scheduler.createWorker()

    override fun now(): Instant = Instant.ofEpochMilli(scheduler.now(TimeUnit.MILLISECONDS))
}
