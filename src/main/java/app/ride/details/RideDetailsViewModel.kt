package app.ride.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ride.details.action.GetRideDetailsInfoAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import result.OperationResult
import rides.RideDetailsFeature
import text.ErrorMessage

/** A ride's details as shown: its price, its product's name and the payment method, while it has them. */
data class RideDetailsInfo(val price: ErrorMessage, val product: String?, val paymentMethod: ErrorMessage?)

/** One ride's details: null while they load, then the details or why there are none. */
abstract class RideDetailsViewModel : ViewModel(), RideDetailsFeature {
    abstract val details: StateFlow<OperationResult<ErrorMessage, RideDetailsInfo>?>
}

class RideDetailsViewModelImpl(rideId: String, getRideDetailsInfoAction: GetRideDetailsInfoAction) : RideDetailsViewModel() {
    override val details = MutableStateFlow<OperationResult<ErrorMessage, RideDetailsInfo>?>(null)

    init {
        viewModelScope.launch { details.value = getRideDetailsInfoAction(rideId) }
    }
}
