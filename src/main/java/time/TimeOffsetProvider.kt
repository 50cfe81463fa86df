package time

import app.api.service.ApiService
import app.api.service.RideCreationResult
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxMaybe
import java.time.Duration

/** How far the device clock is off the server's: positive when it is ahead. */
interface TimeOffsetProvider {
    fun timeOffsets(): Observable<Duration>
}

/** Asks the backend for its time on each subscription; no answer gives no offset. */
class ServerTimeOffsets(private val api: ApiService, private val clock: Clock) : TimeOffsetProvider {
    override fun timeOffsets(): Observable<Duration> = rxMaybe(Dispatchers.IO) {
        (api.getServerTime() as? RideCreationResult.Success)?.value?.let { Duration.between(it, clock.now()) }
    }.toObservable()
}
