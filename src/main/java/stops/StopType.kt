package stops

/** The bottom sheets' name for the ride's stop kinds. */
typealias StopType = ride.StopType
