package ride

import java.time.Instant

/**
 * When the ride is wanted: the [stop] (departure or arrival) is to happen at [time].
 */
sealed class RideSetting {
    abstract val time: Instant
    abstract val stop: StopType

    data class Selection(override val time: Instant, override val stop: StopType) : RideSetting()

    /** A ride asked for now: [time] is the minute it was asked in, which its own inquiry may outlast. */
    data class Now(override val time: Instant, override val stop: StopType) : RideSetting()
}
