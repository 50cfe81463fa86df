package app.ride.sheets

/** The booking sheet's view model is the booking screen's. */
typealias BookingSheetViewModel = app.ride.booking.BookingViewModel
