/*
 * Separates quotes that can be booked, each with an arrival instant and one of three assistance
 * outcomes, from a constrained quote that has no arrival time.
 */
package offer

import java.time.Instant

sealed class RideQuote {
    sealed class Bookable : RideQuote() {
        abstract val arrivalAt: Instant

        data class WithoutAssistance(override val arrivalAt: Instant) : Bookable()
        data class AssistanceMatching(override val arrivalAt: Instant) : Bookable()
        data class AssistanceNotMatching(override val arrivalAt: Instant) : Bookable()
    }

    /** Only a pickup window is known. */
    data object Constrained : RideQuote()
}
