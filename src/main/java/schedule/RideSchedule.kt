package schedule

import ride.RideSetting
import ride.StopType
import java.time.Instant

/**
 * The time sent for a stop; the server fits the other stop around the one the setting fixes.
 */
fun RideSetting.timeFor(stopType: StopType): Instant = time
