/*
 * Holds the add-LogPay flow as LiveData that starts at Ready. addPaymentMethod sets Adding at once
 * and then sends one account request in the view model's scope. It settles on Added or Failed, and
 * the fragment renders each of these states.
 */
package app.payment.logpay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.service.ApiService
import app.api.service.RideCreationResult
import app.api.service.toErrorMessage
import app.res.R
import com.ioki.lib.api.v1.models.ApiLogPayAccountRequest
import kotlinx.coroutines.launch
import text.ErrorMessage

/**
 * Adds LogPay as the user's way to pay: registers their LogPay account on the server. A refusal
 * shows the server's message, any other failure a plain one.
 */
class AddLogPayPaymentMethodViewModel(private val apiService: ApiService) : ViewModel() {
    private val mutableState = MutableLiveData<State>(State.Ready)
    val state: LiveData<State> = mutableState

    fun addPaymentMethod() {
        // This is set before the launch, so the screen shows Adding without waiting for the
        // request to start.
        mutableState.value = State.Adding
        viewModelScope.launch {
            // ErrorDetail uses its own message when toErrorMessage() gives one, and otherwise the
            // fixed failure text. Any other Failure, such as Warning or Info, gets the fixed text.
            mutableState.value = when (val result = apiService.logPayAccount(ApiLogPayAccountRequest())) {
                is RideCreationResult.Success -> State.Added
                is RideCreationResult.Failure.ErrorDetail ->
                    State.Failed(result.toErrorMessage() ?: ErrorMessage.fromResource(R.string.logpay_add_failed))
                is RideCreationResult.Failure -> State.Failed(ErrorMessage.fromResource(R.string.logpay_add_failed))
            }
        }
    }

    sealed interface State {
        data object Ready : State
        data object Adding : State
        data object Added : State
        data class Failed(val message: ErrorMessage) : State
    }
}
