package app.ride.sheets

import androidx.lifecycle.viewModelScope
import app.geo.RideSummary
import app.geo.RideSummary.RideSummaryContent.FullSummaryContent
import app.res.R
import app.ride.booking.BookingViewModel
import app.ride.booking.dayAndTime
import app.ride.booking.timeOfDay
import app.tracking.TrackEvent
import com.ioki.lib.api.v1.models.ApiProduct
import drafts.RideDraft
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.withContext
import location.Location
import result.getOrNull
import ride.RideSetting
import text.ErrorMessage

/** What the offers sheet shows: a progress while [Loading] is [Loading.visible], or the offers found. */
sealed class OffersUiState {
    data class Loading(val message: ErrorMessage, val visible: Boolean) : OffersUiState()

    data class Offers(val offers: List<Offer>) : OffersUiState()
}

/** A ride the backend can make: at the time in [title], as [detail] says. */
data class Offer(val solutionId: String, val title: ErrorMessage, val detail: ErrorMessage, val trackEvent: TrackEvent?)

/**
 * The offers sheet of an inquired route: the rides the backend can make at each time asked for,
 * inquired one by one; the one the user picks becomes the draft's time, for the booking sheet.
 */
class OffersViewModel(private val booking: BookingViewModel, private val summary: RideSummary) {
    private val states = BehaviorSubject.createDefault<OffersUiState>(HIDDEN)
    private var offered = emptyList<RideSetting>()
    private var loading: Job? = null

    val uiState: Flow<OffersUiState> = states.asFlow()

    /** Whether the sheet shows, loading or with its offers. */
    val isOpen: Observable<Boolean> = states.map { it != HIDDEN }

    /** What is tracked of the sheet: that offers were shown. */
    val title: Observable<TrackEvent> = states.ofType<OffersUiState.Offers>().map { OffersShown }

    internal fun load(draft: RideDraft.TimeOnlyDraft, product: ApiProduct, times: List<RideSetting>) {
        val origin = draft.origin as? Location.ResolvedAddress ?: return
        val destination = draft.destination as? Location.ResolvedAddress ?: return
        states.onNext(OffersUiState.Loading(ErrorMessage.fromRes(R.string.offers_loading), true))
        loading = booking.viewModelScope.launch {
            val found = times.mapNotNull { time ->
                withContext(Dispatchers.IO) { summary.summarize(product, FullSummaryContent(time, origin, destination)) }.getOrNull()?.let { time to it }
            }
            offered = found.map { it.first }
            states.onNext(OffersUiState.Offers(found.mapIndexed { index, (time, outcome) -> offer(index, time, outcome) }))
        }
    }

    fun cancel() {
        loading?.cancel()
        states.onNext(HIDDEN)
    }

    fun offerSelected(solutionId: String) {
        val time = offered.getOrNull(solutionId.toInt()) ?: return
        cancel()
        booking.editInquired { it.copy(bookingTime = time, confirmed = true) }
    }

    private fun offer(index: Int, time: RideSetting, outcome: RideSummary.Outcome) = Offer(
        index.toString(),
        ErrorMessage.fromText(time.time.dayAndTime()),
        when (outcome) {
            is RideSummary.Outcome.Full -> ErrorMessage.fromRes(R.string.offers_arrival, outcome.arrivalAt.timeOfDay())
            is RideSummary.Outcome.Limited -> ErrorMessage.fromRes(R.string.offers_pickup, outcome.pickupEarliest.timeOfDay(), outcome.pickupLatest.timeOfDay())
        },
        OfferSelected,
    )

    private object OffersShown : TrackEvent("OffersShown")

    private object OfferSelected : TrackEvent("OfferSelected")

    private companion object {
        val HIDDEN = OffersUiState.Loading(ErrorMessage.EMPTY, false)
    }
}
