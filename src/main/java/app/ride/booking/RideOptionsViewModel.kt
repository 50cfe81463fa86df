package app.ride.booking

import androidx.lifecycle.viewModelScope
import app.geo.PassengerOptionsSaver
import app.res.R
import app.ride.option.RideOption
import app.selection.RideSelectionState
import com.ioki.lib.api.v1.models.ApiPassengerType
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.ApiRideOption
import drafts.RideDraft
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.launch
import options.OptionValue
import options.OptionsState
import ride.PassengerSelection
import ride.RideSetting
import text.ErrorMessage
import time.Clock
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * The ride options sheet of an inquired route: the passengers and the product's options, set on the
 * draft, and the days the ride is wanted on. Continue saves the passengers with the options and
 * looks for the offers, one for each day at the draft's time of day.
 */
class RideOptionsViewModel internal constructor(
    private val booking: BookingViewModel,
    private val saver: PassengerOptionsSaver,
    private val clock: Clock,
) {
    private val dates = BehaviorSubject.createDefault(emptyList<Long>())
    private val saving = BehaviorSubject.createDefault(false)

    /** Shown while the inquired draft waits for its offer, and the offers sheet is not open. */
    val viewState: Observable<OptionsViewState> =
        Observable.combineLatest(booking.state, dates, saving, booking.offers.isOpen) { active, days, busy, offersOpen ->
            val draft = active.draft as? RideDraft.TimeOnlyDraft
            when {
                draft == null || draft.confirmed || offersOpen -> OptionsViewState.Hidden
                busy -> OptionsViewState.Progress
                else -> ready(draft, active.product, days)
            }
        }

    /** The days picked, as the date picker counts them (UTC midnight, in ms). */
    val pickedDates: List<Long> get() = dates.value!!

    /**
     * The first and last day the product can be booked on, as the date picker counts them; on the
     * last, the draft's time of day still lies within the booking window.
     */
    fun pickableDays(): Pair<Long, Long> {
        val active = booking.current()
        val window = active?.product?.bookingWindow
        val day = { seconds: Long -> clock.now().plusSeconds(seconds).truncatedTo(ChronoUnit.DAYS).toEpochMilli() }
        val end = clock.now().plusSeconds(window?.maxSeconds ?: NO_WINDOW_SECONDS).atZone(ZoneId.systemDefault())
        val time = (active?.draft as? RideDraft.TimeOnlyDraft)?.bookingTime?.time?.atZone(end.zone)?.toLocalTime()
        val last = end.toLocalDate().let { if (time != null && it.atTime(time).atZone(end.zone).isAfter(end)) it.minusDays(1) else it }
        return day(window?.minSeconds ?: 0) to last.toEpochDay() * DAY_MILLIS
    }

    fun selectDates(days: List<Long>) = dates.onNext(days)

    /** The passengers that can be chosen: one to as many as the product carries, of each of its types. */
    fun passengerChoices(): List<Pair<ApiPassengerType, Int>> =
        booking.current()?.product?.passengerTypes.orEmpty().flatMap { type -> (1..type.max).map { type to it } }

    fun selectPassengers(type: ApiPassengerType, count: Int) = edit { selection ->
        selection.copy(passengerSelections = listOf(PassengerSelection(PassengerSelection.Type(type.key), List(count) { OptionValue.BooleanValue(type.key, true) }, null)))
    }

    /** Sets the option to [value]; setting any option turns the options on. */
    fun setOption(option: RideOption, value: Any) = edit { selection ->
        val set = when (value) {
            is Boolean -> OptionValue.BooleanValue(option.id, value)
            is Int -> OptionValue.IntegerValue(option.id, value)
            else -> OptionValue.StringValue(option.id, value.toString())
        }
        selection.copy(options = OptionsState(true, selection.options.values.filter { it.key != option.id } + set))
    }

    fun continueToOffers() {
        val active = booking.current() ?: return
        val draft = active.draft as? RideDraft.TimeOnlyDraft ?: return
        saving.onNext(true)
        booking.viewModelScope.launch {
            draft.bookingOptions.passengerSelections.forEach { saver.save(it, draft.bookingOptions.options) }
            saving.onNext(false)
            booking.offers.load(draft, active.product, settings(draft.bookingTime))
        }
    }

    private fun edit(change: (RideSelectionState) -> RideSelectionState) =
        booking.editInquired { it.copy(bookingOptions = change(it.bookingOptions)) }

    /** The time asked for, or that time of day on each day picked. */
    private fun settings(time: RideSetting): List<RideSetting> {
        val zone = ZoneId.systemDefault()
        val timeOfDay = time.time.atZone(zone).toLocalTime()
        return pickedDates.sorted().map { day ->
            RideSetting.Selection(LocalDate.ofEpochDay(day / DAY_MILLIS).atTime(timeOfDay).atZone(zone).toInstant(), time.stop)
        }.ifEmpty { listOf(time) }
    }

    private fun ready(draft: RideDraft.TimeOnlyDraft, product: ApiProduct, days: List<Long>): OptionsViewState.Ready {
        val time = draft.bookingTime.time
        val selections = draft.bookingOptions.passengerSelections
        val values = draft.bookingOptions.options.values.associateBy { it.key }
        return OptionsViewState.Ready(
            draft.origin?.label() ?: ErrorMessage.EMPTY,
            draft.destination.label(),
            if (days.isEmpty()) ErrorMessage.fromText(time.dayAndTime()) else ErrorMessage.fromRes(R.string.options_time_on_days, time.timeOfDay(), days.size),
            selections.firstOrNull()?.let { selection ->
                passengersText(selection.passengers.size, product.passengerTypes.find { it.key == selection.type.key }?.label ?: selection.type.key)
            } ?: ErrorMessage.fromRes(R.string.options_passengers_hint),
            selections.isNotEmpty(),
            product.options.map { it.toRideOption(values[it.id]) },
        )
    }

    private fun ApiRideOption.toRideOption(value: OptionValue?) = when (type) {
        "boolean" -> RideOption.Boolean(id, label, (value as? OptionValue.BooleanValue)?.value, id)
        "integer" -> RideOption.Integer(id, label, (value as? OptionValue.IntegerValue)?.value, id)
        else -> RideOption.String(id, label, (value as? OptionValue.StringValue)?.value, id)
    }

    private companion object {
        const val DAY_MILLIS = 24 * 3600 * 1000L
        const val NO_WINDOW_SECONDS = 365 * 24 * 3600L
    }
}

/** The passengers of one type, e.g. "2 × Adult". */
internal fun passengersText(count: Int, label: String) = ErrorMessage.fromRes(R.string.options_passengers, count, label)
