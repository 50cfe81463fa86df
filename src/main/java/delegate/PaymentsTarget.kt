package delegate

import de.halfbit.knot3.CompositeKnot
import ridestate.RideState

/**
 * A part of the ride flow that adds its primes to the ride-state knot before it is composed.
 */
interface PaymentsTarget {
    fun install(knot: CompositeKnot<RideState>)
}
