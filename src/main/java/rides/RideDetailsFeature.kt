package rides

/** The ride details feature that the ride details component hands out (app.ride.details.RideDetailsViewModel). */
interface RideDetailsFeature
