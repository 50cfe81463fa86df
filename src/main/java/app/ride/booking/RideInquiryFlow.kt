/*
 * Watches the active ride state and, whenever the draft settles into a new inquiry, runs a chain
 * of checks followed by a ride inquiry, then reduces the result back into the state. The pipeline
 * is knot state → duplicate filter (isSameInquiry) → settled filter → buildInquiryMaybe → one
 * Outcome → the matching reducer. Inside buildInquiryMaybe, each check either emits a
 * VerificationError or completes empty, and the inquiry on Dispatchers.IO runs only when every
 * check is empty. Reducers rewind the draft, keep it, or advance it one stage through the adapt
 * functions. Notifications and snackbar messages are sent from inside the reducers as side
 * effects.
 */
package app.ride.booking

import app.geo.AreaCenterMapper
import actions.AreasContainPointAction
import actions.BookingTimeValidator
import actions.BookingTimeValidator.ValidationResult
import app.geo.CenterAreaAdjuster
import app.geo.BookingOptionsFactory
import app.geo.RideSummary
import app.geo.RideSummary.InquiryResult
import app.geo.RideSummary.RideSummaryContent.FullSummaryContent
import app.geo.RideSummary.RideSummaryContent.TimeAndOriginContent
import app.geo.RideSummary.RideSummaryContent.TimeOnlyContent
import com.ioki.lib.api.v1.models.ApiArea
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.PassengerApiArea
import de.halfbit.knot3.CompositeKnot
import delegate.PaymentsTarget
import drafts.backToDestination
import drafts.backToOrigin
import drafts.backToTime
import drafts.fitLocationChoice
import drafts.requiresDestination
import drafts.toAsyncResult
import drafts.toLocation
import drafts.toTimeOnly
import location.Coordinate
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.kotlin.Maybes
import io.reactivex.rxjava3.kotlin.ofType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxMaybe
import creation.Setting
import options.OptionsState
import location.Location
import location.LocationChoice
import notification.Notification
import notification.NotificationSender
import products.isSameProduct
import resources.R
import result.OperationResult
import offer.Assistance
import ridestate.ProductDependentDraft
import drafts.RideDraft
import app.selection.RideSelectionState
import ridestate.RideState
import ridestate.toNotification
import snackbar.SnackbarEventQueue
import text.ErrorMessage

/**
 * The inquiry flow plugs into a CompositeKnot through install; waitScheduler drives the
 * minimum-delay timer, so a test scheduler can control it.
 */
class RideInquiryFlow(
    private val inquireRideAction: RideSummary,
    private val areasContainPointAction: AreasContainPointAction,
    private val findCenterOfAreaAction: AreaCenterMapper,
    private val createBookingOptionsAction: BookingOptionsFactory,
    private val validateBookingTimeAction: BookingTimeValidator,
    private val computeOffsetPointInsideAreaAction: CenterAreaAdjuster,
    private val notificationSender: NotificationSender,
    private val snackbarEventQueue: SnackbarEventQueue,
    private val waitScheduler: Scheduler,
) : PaymentsTarget {

    /**
     * Registers a prime that emits Outcome changes and no actions; its event source and its
     * reducers are defined together here.
     */
    override fun install(knot: CompositeKnot<RideState>) {
        knot.registerPrime<Outcome, Nothing> {
            events {
                source {
                    // Only Active states enter the stream. A state that isSameInquiry considers
                    // equal to the previous one is dropped, so a repeated state does not send the
                    // same inquiry twice. switchMapMaybe disposes the pending Maybe when a new
                    // state passes, so a result for an outdated draft is never reduced.
                    knot.state
                        .ofType<RideState.Active>()
                        .distinctUntilChanged { previous, current -> previous.isSameInquiry(current) }
                        .filter { it.draft.isSettled() }
                        .switchMapMaybe { state -> buildInquiryMaybe(state) }
                }
            }
            changes {
                // The reducer compares the stored request with the draft that is current now, so a
                // draft that changed meanwhile is not advanced from a stale response.
                reduce<Outcome.InquirySuccess> { change ->
                    when (this) {
                        is RideState.Inactive -> unexpected(change)
                        is RideState.Active -> {
                            // An info notification goes out only when the successful inquiry
                            // carries assistance.
                            change.inquiry.assistance?.let { assistance ->
                                notificationSender.send(assistance.toNotification(Notification.Level.INFO))
                            }
                            // The area from the inquiry response replaces the product area's
                            // apiArea when present; otherwise the product's own apiArea is kept.
                            val adaptedDraft = adaptStep(
                                previousDraft = draft,
                                inquiryRequest = change.request,
                                area = product.area.copy(
                                    apiArea = change.inquiry.area ?: product.area.apiArea
                                ),
                                location = mapState.userLocation,
                                bookingOptions = change.inquiry.bookingOptions,
                                selectedProduct = change.initialBookingOptions,
                                zoomLevel = zoomLevel,
                            )
                            // If adaptStep returns null (the draft no longer matches the request,
                            // or the draft/request pair has no branch), the draft falls back to
                            // toTimeOnly(); the new state is returned without any action.
                            copy(draft = adaptedDraft ?: draft.toTimeOnly()).only
                        }
                    }
                }
                // The reducer rewinds the draft to the stage that was being inquired, based on the
                // draft's current step. Any step after DESTINATION goes to unexpected.
                reduce<Outcome.InquiryFailure> { change ->
                    when (this) {
                        is RideState.Inactive -> unexpected(change)
                        is RideState.Active -> {
                            notificationSender.send(change.assistance.toNotification(Notification.Level.WARNING))
                            // For example, a draft at step ORIGIN whose inquiry failed becomes
                            // draft.backToOrigin().
                            val newDraft = when (draft.step) {
                                RideDraft.Step.TIME -> draft.backToTime()
                                RideDraft.Step.PREBOOKING_TIME -> draft.backToTime()
                                RideDraft.Step.ORIGIN -> draft.backToOrigin()
                                RideDraft.Step.DESTINATION -> draft.backToDestination()
                                else -> unexpected(change)
                            }
                            copy(draft = newDraft).only
                        }
                    }
                }
                // The reducer rewinds using the step named in the error, not the draft's own step.
                // This when has no else branch, so adding a Step value requires a branch here.
                reduce<Outcome.VerificationError> { change ->
                    when (this) {
                        is RideState.Inactive -> unexpected(change)
                        is RideState.Active -> {
                            // The message is queued for the snackbar before the state is replaced.
                            snackbarEventQueue.accept(change.message)
                            val newDraft = when (change.invalidStep) {
                                RideDraft.Step.TIME -> draft.backToTime()
                                RideDraft.Step.PREBOOKING_TIME -> draft.backToTime()
                                RideDraft.Step.ORIGIN -> draft.backToOrigin()
                                RideDraft.Step.DESTINATION -> draft.backToDestination()
                                // A product-selection error keeps the draft unchanged; OPTIONS,
                                // OFFERS and BOOKING all rewind to the destination stage.
                                RideDraft.Step.PRODUCT_SELECTION -> draft
                                RideDraft.Step.OPTIONS -> draft.backToDestination()
                                RideDraft.Step.OFFERS -> draft.backToDestination()
                                RideDraft.Step.BOOKING -> draft.backToDestination()
                            }
                            copy(draft = newDraft).only
                        }
                    }
                }
            }
        }
    }

    /**
     * Advances the draft one stage, but only when the draft type matches the request type that
     * produced the response. For example, a ScheduledDraft paired with TimeOnlyContent becomes a
     * RouteDraft. The same draft paired with FullSummaryContent yields null, and the caller then
     * falls back to toTimeOnly.
     */
    private fun adaptStep(
        previousDraft: RideDraft,
        inquiryRequest: RideSummary.RideSummaryContent,
        area: PassengerApiArea,
        location: Coordinate?,
        bookingOptions: OptionsState?,
        selectedProduct: RideSelectionState?,
        zoomLevel: Float,
    ): RideDraft? {
        val result = when {
            // Both time-only branches produce a RouteDraft; they differ only in the draft type
            // they accept.
            previousDraft is RideDraft.ScheduledDraft && inquiryRequest is TimeOnlyContent -> {
                adaptDestinationStep(previousDraft, inquiryRequest, area, location, zoomLevel)
            }
            previousDraft is RideDraft.PartialScheduledDraft && inquiryRequest is TimeOnlyContent -> {
                adaptOriginStep(previousDraft, inquiryRequest, area, location, zoomLevel)
            }
            previousDraft is RideDraft.RouteDraft && inquiryRequest is TimeAndOriginContent -> {
                adaptStepToOrigin(previousDraft, inquiryRequest, area)
            }
            previousDraft is RideDraft.DestinationDraft && inquiryRequest is FullSummaryContent -> {
                adaptStepToDestination(previousDraft, inquiryRequest, area, bookingOptions, selectedProduct)
            }
            else -> null
        }
        return result
    }

    /**
     * Advances only if the draft's booking time still equals the inquired one. An origin already
     * set is kept; otherwise it is resolved from the user location or the location choice inside
     * the area.
     */
    private fun adaptOriginStep(
        previousDraft: RideDraft.PartialScheduledDraft,
        inquiryRequest: TimeOnlyContent,
        area: PassengerApiArea,
        location: Coordinate?,
        zoomLevel: Float,
    ): RideDraft? {
        val adapted = when {
            previousDraft.bookingTime.value == inquiryRequest.bookingTime -> {
                val resolvedOrigin = resolveLocation(location, previousDraft.locationChoice, area)
                RideDraft.RouteDraft(
                    inquiryRequest.bookingTime,
                    previousDraft.origin ?: resolvedOrigin,
                    previousDraft.destination,
                    previousDraft.bookingOptions,
                    zoomLevel,
                    area,
                    previousDraft.preferences,
                    previousDraft.product,
                )
            }
            else -> null
        }
        return adapted
    }

    /**
     * Same as adaptOriginStep, except that ScheduledDraft's bookingTime is nullable, so the
     * comparison uses a safe call.
     */
    private fun adaptDestinationStep(
        previousDraft: RideDraft.ScheduledDraft,
        inquiryRequest: TimeOnlyContent,
        area: PassengerApiArea,
        location: Coordinate?,
        zoomLevel: Float,
    ): RideDraft? {
        val adapted = when {
            previousDraft.bookingTime?.value == inquiryRequest.bookingTime -> {
                val resolvedOrigin = resolveLocation(location, previousDraft.locationChoice, area)
                RideDraft.RouteDraft(
                    inquiryRequest.bookingTime,
                    previousDraft.origin ?: resolvedOrigin,
                    previousDraft.destination,
                    previousDraft.bookingOptions,
                    zoomLevel,
                    area,
                    previousDraft.preferences,
                    previousDraft.product,
                )
            }
            else -> null
        }
        return adapted
    }

    /**
     * Requires both the booking time and the origin to equal the inquired ones. The result is a
     * DestinationDraft whose destination is the existing one or, if there is none, a point that
     * computeOffsetPoint derives from the origin and the inquired area. The inquired area is
     * passed next to the kept originArea.
     */
    private fun adaptStepToOrigin(
        previousDraft: RideDraft.RouteDraft,
        inquiryRequest: TimeAndOriginContent,
        area: PassengerApiArea,
    ): RideDraft? {
        val adapted = when {
            previousDraft.bookingTime == inquiryRequest.bookingTime &&
                previousDraft.origin.value == inquiryRequest.origin -> RideDraft.DestinationDraft(
                previousDraft.bookingTime,
                inquiryRequest.origin,
                previousDraft.destination ?: computeOffsetPointInsideAreaAction.computeOffsetPoint(
                    previousDraft.origin.value.coordinate,
                    area.apiArea
                ).toLocation().toAsyncResult(),
                previousDraft.bookingOptions,
                previousDraft.zoomLevel,
                previousDraft.originArea,
                area,
                previousDraft.preferences,
                previousDraft.product,
            )
            else -> null
        }
        return adapted
    }

    /**
     * Advances to a TimeOnlyDraft only when time, origin and destination all match the request and
     * both bookingOptions and selectedProduct are non-null. The draft's own booking options win
     * over selectedProduct, which comes from the inquiry's initial booking options.
     */
    private fun adaptStepToDestination(
        previousDraft: RideDraft.DestinationDraft,
        inquiryRequest: FullSummaryContent,
        area: PassengerApiArea,
        bookingOptions: OptionsState?,
        selectedProduct: RideSelectionState?,
    ): RideDraft? {
        val adapted = when {
            previousDraft.bookingTime == inquiryRequest.bookingTime &&
                previousDraft.origin == inquiryRequest.origin &&
                previousDraft.destination.value == inquiryRequest.destination &&
                bookingOptions != null &&
                selectedProduct != null -> {
                // Fits the map choice to the origin and destination coordinates at the draft's
                // current zoom level.
                val locationChoice = fitLocationChoice(
                    inquiryRequest.origin.coordinate,
                    inquiryRequest.destination.coordinate,
                    previousDraft.zoomLevel
                )
                RideDraft.TimeOnlyDraft(
                    previousDraft.bookingTime,
                    previousDraft.origin,
                    inquiryRequest.destination,
                    previousDraft.bookingOptions ?: selectedProduct,
                    bookingOptions,
                    previousDraft.originArea,
                    area,
                    previousDraft.zoomLevel,
                    false,
                    locationChoice,
                    previousDraft.preferences,
                    previousDraft.product,
                )
            }
            else -> null
        }
        return adapted
    }

    /**
     * && binds tighter than ||, so this reads (both product-dependent and same product and same
     * draft) or (old draft not product-dependent and same draft). If the old draft is
     * product-dependent but the new one is not, both clauses are false and the states count as
     * different. A product change therefore re-triggers the inquiry only for product-dependent
     * drafts.
     */
    private fun RideState.Active.isSameInquiry(newState: RideState.Active): Boolean {
        return draft is ProductDependentDraft &&
            newState.draft is ProductDependentDraft &&
            isSameProduct(product, newState.product) &&
            draft.isSameAs(newState.draft) ||
            draft !is ProductDependentDraft && draft.isSameAs(newState.draft)
    }

    /**
     * Each check is tried only if the previous one completed empty, so the first VerificationError
     * short-circuits the chain. checkBookingTime validates as soon as this method is called,
     * whereas the area and destination checks run at subscription. If the whole chain completes
     * empty, the zip also completes empty and no Outcome is emitted.
     */
    private fun buildInquiryMaybe(activeState: RideState.Active): Maybe<Outcome> {
        val verification = checkBookingTime(activeState.draft, activeState.product)
            .switchIfEmpty(buildAreaCheck(activeState))
            .switchIfEmpty(buildDestinationCheck(activeState))
            .switchIfEmpty(deferBookingOptions(activeState.draft, activeState.product))
        // The result is emitted no earlier than 500 ms after the checks start.
        return Maybes.zip(
            verification,
            Maybe.timer(500L, TimeUnit.MILLISECONDS, waitScheduler)
        ) { result, _ -> result }
    }

    /**
     * The defer keeps toInquiry and the request setup from running unless all checks before it
     * completed empty.
     */
    private fun deferBookingOptions(currentDraft: RideDraft, product: ApiProduct): Maybe<Outcome> {
        return Maybe.defer {
            requestBookingOptions(currentDraft, product)
        }
    }

    private fun requestBookingOptions(
        currentDraft: RideDraft,
        product: ApiProduct,
    ): Maybe<Outcome> {
        // A draft that cannot form an inquiry yields an empty Maybe, so the state stays as it is.
        val request = currentDraft.toInquiry()
        return if (request != null) {
            // The suspending inquire call runs on the IO dispatcher. Every branch returns a
            // non-null Outcome, so this Maybe always emits a value or an error.
            rxMaybe(Dispatchers.IO) {
                when (val inquiryResult = inquireRideAction.inquire(product, request)) {
                    is OperationResult.OperationFailure -> {
                        // A call failure is reported against the step matching the request shape:
                        // time-only maps to TIME, time-and-origin maps to ORIGIN, and a full
                        // summary maps to DESTINATION.
                        Outcome.VerificationError(
                            inquiryResult.error.message,
                            when (request) {
                                is TimeOnlyContent -> RideDraft.Step.TIME
                                is TimeAndOriginContent -> RideDraft.Step.ORIGIN
                                is FullSummaryContent -> RideDraft.Step.DESTINATION
                            }
                        )
                    }
                    is OperationResult.OperationSuccess -> {
                        when (val inquiry = inquiryResult.value) {
                            is InquiryResult.Success -> {
                                // initialBookingOptions is built only when the response contains
                                // booking options; otherwise it is null.
                                Outcome.InquirySuccess(
                                    request = request,
                                    inquiry = inquiry,
                                    initialBookingOptions = inquiry.bookingOptions?.let { options ->
                                        createBookingOptionsAction.createBookingOptions(options)
                                    }
                                )
                            }
                            is InquiryResult.Failure -> {
                                // A failed inquiry result goes to the InquiryFailure reducer,
                                // which rewinds by the draft's current step.
                                Outcome.InquiryFailure(
                                    assistance = inquiry.assistance
                                )
                            }
                        }
                    }
                }
            }
        } else {
            Maybe.empty()
        }
    }

    /**
     * The user's location is preferred when it lies inside the area; otherwise resolveArea
     * decides. The resulting location is always wrapped in a SuccessResult.
     */
    private fun resolveLocation(
        location: Coordinate?,
        locationChoice: LocationChoice,
        area: PassengerApiArea,
    ): Setting.SuccessResult<Location> {
        val resolved = if (location != null && areasContainPointAction.contains(location, listOf(area.apiArea))) {
            location.toLocation()
        } else {
            resolveArea(locationChoice, area.apiArea).toLocation()
        }
        return Setting.SuccessResult(resolved)
    }

    /**
     * A draft without a booking time skips this check. Every invalid result maps to its own
     * message and always reports step TIME.
     */
    private fun checkBookingTime(currentDraft: RideDraft, product: ApiProduct): Maybe<Outcome> {
        val time = currentDraft.bookingTime() ?: return Maybe.empty()
        val verification = when (val validationResult = validateBookingTimeAction.validate(time, product)) {
            ValidationResult.Valid -> null
            is ValidationResult.Invalid -> when (validationResult) {
                ValidationResult.Invalid.AfterMaximum -> R.string.your_booking_is_for_too_far_in_the_future
                ValidationResult.Invalid.TooEarly -> R.string.your_booking_time_cannot_be_in_the_past
                ValidationResult.Invalid.TooLate -> R.string.your_booking_time_cannot_be_more_than
                ValidationResult.Invalid.TooSoon -> R.string.your_booking_time_has_to_be_at_least
                ValidationResult.Invalid.Unparseable -> R.string.your_booking_time_cannot_be_parsed
            }
        }
        return if (verification != null) {
            Maybe.just(Outcome.VerificationError(ErrorMessage.res(verification), RideDraft.Step.TIME))
        } else {
            Maybe.empty()
        }
    }

    private fun buildAreaCheck(activeState: RideState.Active): Maybe<Outcome> {
        // Returning null from the callable completes the Maybe empty, which lets the chain move on
        // to the next check.
        return Maybe.fromCallable<Outcome> {
            // Only RouteDraft (checking its origin) and DestinationDraft (checking its
            // destination) are tested; every other draft type counts as covered. The product's
            // requestFrom area is included in the list and may be null.
            val areaCovered = when (val step = activeState.draft) {
                is RideDraft.EmptyDraft, is RideDraft.ScheduledDraft, is RideDraft.PartialScheduledDraft -> true
                is RideDraft.RouteDraft -> areasContainPointAction.contains(
                    step.origin.value.coordinate,
                    listOf(
                        step.originArea.apiArea,
                        activeState.product.requestFrom?.apiArea
                    )
                )
                is RideDraft.DestinationDraft -> areasContainPointAction.contains(
                    step.destination.value.coordinate,
                    listOf(
                        step.destinationArea.apiArea,
                        activeState.product.requestFrom?.apiArea
                    )
                )
                is RideDraft.TimeOnlyDraft, is RideDraft.IdleDraft, is RideDraft.CompletedDraft -> true
            }
            if (!areaCovered) {
                // The other draft types never reach this point because they are marked as covered
                // above.
                val messageRes = when (val step = activeState.draft) {
                    is RideDraft.RouteDraft -> R.string.area_not_covered_action
                    is RideDraft.DestinationDraft -> R.string.area_not_covered_destination
                    is RideDraft.EmptyDraft,
                    is RideDraft.ScheduledDraft,
                    is RideDraft.PartialScheduledDraft,
                    is RideDraft.TimeOnlyDraft,
                    is RideDraft.IdleDraft,
                    is RideDraft.CompletedDraft -> error("Step may not have an invalid area: ${step.step}")
                }
                // The error names the draft's current step, so the VerificationError reducer
                // rewinds that same stage.
                Outcome.VerificationError(
                    message = ErrorMessage.res(messageRes),
                    invalidStep = activeState.draft.step
                )
            } else {
                null
            }
        }
    }

    /**
     * A chosen coordinate is used only if it lies inside the area; an out-of-area choice or an
     * unchosen location falls back to the area's center.
     */
    private fun resolveArea(locationChoice: LocationChoice, area: ApiArea): Coordinate {
        return when (locationChoice) {
            is LocationChoice.Chosen -> if (areasContainPointAction.contains(
                    locationChoice.coordinate,
                    listOf(area)
                )
            ) locationChoice.coordinate else findCenterOfAreaAction.findCenter(area)
            is LocationChoice.Unchosen -> findCenterOfAreaAction.findCenter(area)
        }
    }

    /**
     * If destinationLocation is null, the comparison with true is false, so the check passes and
     * leaves the decision to later steps.
     */
    private fun buildDestinationCheck(activeState: RideState.Active): Maybe<Outcome> {
        return Maybe.fromCallable<Outcome> {
            // A chosen destination must be resolved to an address before the ride can be inquired.
            val destinationMissing = activeState.requiresDestination() &&
                activeState.draft.destinationLocation()?.let { destination ->
                    (destination as? Location.ResolvedAddress)?.address == null
                } == true
            if (destinationMissing) {
                Outcome.VerificationError(
                    message = ErrorMessage.res(R.string.missing_destination_action),
                    invalidStep = RideDraft.Step.DESTINATION
                )
            } else {
                null
            }
        }
    }

    /**
     * These are the three results the event source can emit; each reducer in install handles
     * exactly one of them.
     */
    private sealed class Outcome {
        /**
         * Keeps the request that was sent so adaptStep can match it against the draft that is
         * current when the result arrives.
         */
        data class InquirySuccess(
            val request: RideSummary.RideSummaryContent,
            val inquiry: InquiryResult.Success,
            val initialBookingOptions: RideSelectionState?
        ) : Outcome()

        /**
         * Carries the assistance sent as a warning notification; the reducer rewinds the draft by
         * its current step.
         */
        data class InquiryFailure(
            val assistance: Assistance?
        ) : Outcome()

        /**
         * invalidStep selects how far the VerificationError reducer rewinds the draft; message is
         * shown through the snackbar queue.
         */
        data class VerificationError(
            val message: ErrorMessage,
            val invalidStep: RideDraft.Step,
        ) : Outcome()
    }
}
