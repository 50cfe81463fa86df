/*
 * Supplies the current instant; ServerTimeOffsets measures the server offset against it.
 */
package time

import java.time.Instant

interface Clock {
    fun now(): Instant
}
