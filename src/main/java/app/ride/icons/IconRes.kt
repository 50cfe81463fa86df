package app.ride.icons

import app.res.R

/** The drawable of a ride option's [icon]: the options have no art of their own, so all share one. */
fun iconRes(@Suppress("UNUSED_PARAMETER") icon: String): Int = R.drawable.ic_ride_option
