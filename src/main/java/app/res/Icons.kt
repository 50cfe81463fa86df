package app.res

/** The icons of the ride options sheet's rows. */
object Icons {
    val threeDots = R.drawable.ic_three_dots
    val origin = R.drawable.ic_departure
    val destination = R.drawable.ic_arrival
    val passengers = R.drawable.ic_passengers
    val time = R.drawable.ic_time
}
