package scheduling

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/** The schedulers that work runs on off the main thread. */
object SchedulerProvider {
    /** For network and disk work. */
    fun backgroundScheduler(): Scheduler = Schedulers.io()
}
