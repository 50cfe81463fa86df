package common

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Formats times for the screens (the redeem screen's dates) and the route handling that AppComponent builds. */
interface TimeFormatter {
    /** The day of [time] in the device's zone, in the default locale's medium style (e.g. Jan 15, 2025). */
    fun formatDate(time: Instant): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(ZoneId.systemDefault()).format(time)
}
