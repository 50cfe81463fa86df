package app.ride.booking

import app.ride.option.RideOption
import text.ErrorMessage
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** What the ride options sheet shows: nothing, a progress, or the ride's rows and options. */
sealed class OptionsViewState {
    data object Hidden : OptionsViewState()

    data object Progress : OptionsViewState()

    data class Ready(
        val origin: ErrorMessage,
        val destination: ErrorMessage,
        val time: ErrorMessage,
        val passengers: ErrorMessage,
        val passengersEnabled: Boolean,
        val options: Iterable<RideOption>,
    ) : OptionsViewState()
}

private val dayAndTime = DateTimeFormatter.ofPattern("EEE d MMM, HH:mm").withZone(ZoneId.systemDefault())
private val timeOfDay = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())

/** The day and time, e.g. "Tue 14 Jan, 10:05", in the device's zone. */
internal fun Instant.dayAndTime(): String = dayAndTime.format(this)

/** The time of day, e.g. "10:05", in the device's zone. */
internal fun Instant.timeOfDay(): String = timeOfDay.format(this)
