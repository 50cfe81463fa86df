/*
 * Gives one drawable resource a named constant for shared use.
 */
package app.ride.res

import app.res.R

object RideIcons {
    val passengersActive = R.drawable.ic_passengers_active
}
