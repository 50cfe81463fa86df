package app.ride.product

/** The product sheet's view model is the booking screen's. */
typealias ProductViewModel = app.ride.booking.BookingViewModel
