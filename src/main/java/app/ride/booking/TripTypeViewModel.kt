package app.ride.booking

import com.ioki.lib.api.v1.models.ApiProduct
import io.reactivex.rxjava3.core.Observable

/** Which rides a product takes: now only, now or booked ahead, or booked ahead only. */
enum class TripType {
    AdHocOnly, AdHocAndPreBook, PreBookOnly;

    companion object {
        fun of(product: ApiProduct): TripType {
            val window = product.bookingWindow
            return when {
                window == null -> AdHocAndPreBook
                window.minSeconds > 0 -> PreBookOnly
                window.maxSeconds <= 0 -> AdHocOnly
                else -> AdHocAndPreBook
            }
        }
    }
}

/** The trip-type chooser: the first option is a ride now, the others book ahead. */
class TripTypeViewModel(private val booking: BookingViewModel) {
    fun tripType(): Observable<TripType> = booking.state.map { TripType.of(it.product) }.distinctUntilChanged()

    fun optionsEnabled(): Observable<Boolean> = booking.loading.map { !it }

    fun selectFirstOption() = booking.selectTrip(preBook = false)

    fun selectOtherOption() = booking.selectTrip(preBook = true)
}
