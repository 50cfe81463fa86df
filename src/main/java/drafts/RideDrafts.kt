package drafts

import app.selection.RideSelectionState
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.PassengerApiArea
import creation.Setting
import location.Location
import location.LocationChoice
import options.OptionValue
import options.OptionsState
import place.Venue
import ride.RideSetting
import ridestate.ProductDependentDraft

/**
 * A ride being put together step by step: the time, the origin, the destination, then the
 * product and its options. [step] is the step the draft is at. [preferences] (the rider's
 * option values) and [product] (once one is picked) are carried along from step to step.
 */
sealed class RideDraft {
    abstract val step: Step

    enum class Step { TIME, PREBOOKING_TIME, ORIGIN, DESTINATION, PRODUCT_SELECTION, OPTIONS, OFFERS, BOOKING }

    /** The time is being chosen; places may be chosen already. */
    data class ScheduledDraft(
        val bookingTime: Setting.SuccessResult<RideSetting>?,
        val locationChoice: LocationChoice,
        val origin: Setting.SuccessResult<Location>?,
        val destination: Setting.SuccessResult<Location>?,
        val bookingOptions: RideSelectionState?,
        val preferences: List<OptionValue> = emptyList(),
        val product: ApiProduct? = null,
    ) : RideDraft() {
        override val step get() = Step.TIME
    }

    /** A ride booked ahead, its time set. */
    data class PartialScheduledDraft(
        val bookingTime: Setting.SuccessResult<RideSetting>,
        val locationChoice: LocationChoice,
        val origin: Setting.SuccessResult<Location>?,
        val destination: Setting.SuccessResult<Location>?,
        val bookingOptions: RideSelectionState?,
        val preferences: List<OptionValue> = emptyList(),
        val product: ApiProduct? = null,
    ) : RideDraft() {
        override val step get() = Step.PREBOOKING_TIME
    }

    /** The origin is being chosen, inside [originArea]. */
    data class RouteDraft(
        val bookingTime: RideSetting,
        val origin: Setting.SuccessResult<Location>,
        val destination: Setting.SuccessResult<Location>?,
        val bookingOptions: RideSelectionState?,
        val zoomLevel: Float,
        val originArea: PassengerApiArea,
        val preferences: List<OptionValue> = emptyList(),
        val product: ApiProduct? = null,
    ) : RideDraft(), ProductDependentDraft {
        override val step get() = Step.ORIGIN
    }

    /** The destination is being chosen, inside [destinationArea]; [origin] is the inquired one. */
    data class DestinationDraft(
        val bookingTime: RideSetting,
        val origin: Location.ResolvedAddress?,
        val destination: Setting.SuccessResult<Location>,
        val bookingOptions: RideSelectionState?,
        val zoomLevel: Float,
        val originArea: PassengerApiArea,
        val destinationArea: PassengerApiArea,
        val preferences: List<OptionValue> = emptyList(),
        val product: ApiProduct? = null,
    ) : RideDraft(), ProductDependentDraft {
        override val step get() = Step.DESTINATION
    }

    /** The route is inquired: the product is picked with the [options] the inquiry offers. */
    data class TimeOnlyDraft(
        val bookingTime: RideSetting,
        val origin: Location?,
        val destination: Location,
        val bookingOptions: RideSelectionState,
        val options: OptionsState,
        val originArea: PassengerApiArea,
        val destinationArea: PassengerApiArea,
        val zoomLevel: Float,
        val confirmed: Boolean,
        val locationChoice: LocationChoice,
        val preferences: List<OptionValue> = emptyList(),
        val product: ApiProduct? = null,
    ) : RideDraft() {
        override val step get() = Step.PRODUCT_SELECTION
    }

    /** No ride is being put together. */
    data object IdleDraft : RideDraft() {
        override val step get() = Step.TIME
    }

    /** Nothing is chosen yet; the map stands at [Details.location]. */
    data class EmptyDraft(val details: Details) : RideDraft() {
        override val step get() = Step.TIME

        data class Details(val location: Location?)
    }

    /** The ride is booked: at [Details.bookingTime], to [Details.place]. */
    data class CompletedDraft(val details: Details) : RideDraft() {
        override val step get() = Step.BOOKING

        data class Details(val bookingTime: RideSetting, val place: Venue)
    }
}
