package app.ride.creation

/** The screen a ride is created on is the booking screen. */
typealias RideCreationFragment = app.ride.ui.BookingFragment
