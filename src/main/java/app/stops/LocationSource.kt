package app.stops

import ride.RideSetting
import ride.StopType
import schedule.timeFor
import java.time.Instant

/**
 * Which stop of the ride a location is, and the time wanted there.
 */
data class LocationSource(val stopType: StopType, val time: Instant) {
    companion object {
        fun fromSetting(setting: RideSetting, stopType: StopType) = LocationSource(stopType, setting.timeFor(stopType))
    }
}
