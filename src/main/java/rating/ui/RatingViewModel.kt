package rating.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiService
import app.api.service.RideResultHelper
import app.tracking.TrackEvent
import com.ioki.lib.api.v1.models.ApiRatingRequest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import resources.R
import text.ErrorMessage

/**
 * The rating of the finished ride [rideId]: stars per criterion and a comment, sent to the backend.
 */
class RatingViewModel(
    private val rideId: String,
    ratingCriteriaRepository: RatingCriteriaRepository,
    private val apiService: ApiService,
) : ViewModel() {

    private val ratings = MutableStateFlow<List<RatingCriteriaItem>>(emptyList())
    private val closeScreen = Channel<CloseScreen>(Channel.BUFFERED)
    private val ratingEvents = Channel<RatingEvent>(Channel.BUFFERED)
    private val trackEvents = Channel<TrackEvent>(Channel.BUFFERED)
    private var comment = ""

    init {
        viewModelScope.launch {
            when (val result = ratingCriteriaRepository.loadRatingCriteria(rideId)) {
                is RatingCriteriaRepository.Result.Success -> ratings.value = result.ratingCriteria
                is RatingCriteriaRepository.Result.Error -> ratingEvents.send(Failure(result.errorMessage))
            }
        }
    }

    /** Emits when the screen is to close, saying whether to ask for a Play Store review first. */
    fun state(): Flow<CloseScreen> = closeScreen.receiveAsFlow()

    /** The comment and submit show once a criterion has stars. */
    fun controlsVisible(): Flow<Boolean> = ratings.map { items -> items.any { it.userRating > 0 } }.distinctUntilChanged()

    fun ratings(): Flow<List<RatingCriteriaItem>> = ratings

    fun errors(): Flow<ErrorMessage?> = ratingEvents.receiveAsFlow().filterIsInstance<Failure>()
        .map { it.errorMessage ?: ErrorMessage.fromResId(R.string.common_error) }

    fun events(): Flow<TrackEvent> = trackEvents.receiveAsFlow()

    fun updateRating(criteria: RatingCriteria, userRating: Int) {
        ratings.update { items -> items.map { if (it.criteria == criteria) it.copy(userRating = userRating) else it } }
        trackEvents.trySend(RatingCriterionRated(criteria.key, userRating))
    }

    fun updateComment(comment: String) {
        this.comment = comment
    }

    fun onCloseClicked() {
        closeScreen.trySend(CloseScreen(ShowPlayStoreRating(false)))
    }

    /**
     * The stars can't be changed while the rating is sent. A sent rating closes the screen with the
     * Play Store review; a refused one can be changed and sent again.
     */
    fun submitRating() {
        val items = ratings.value
        ratings.value = items.map { it.copy(isEnabled = false) }
        val request = ApiRatingRequest(comment.ifBlank { null }, items.associate { it.criteria.key to it.userRating })
        viewModelScope.launch {
            val error = RideResultHelper.fold(
                apiService.rateRide(rideId, request),
                { null },
                { Failure(RideResultHelper.errorMessage(it)) },
                { Failure(null) },
                { Failure(null) },
            )
            if (error == null) {
                closeScreen.send(CloseScreen(ShowPlayStoreRating(true)))
            } else {
                ratings.value = items
                ratingEvents.send(error)
            }
        }
    }
}
