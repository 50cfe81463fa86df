package app.payment.logpay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import logpay.LogPayPages

/**
 * Manages the user's LogPay account on LogPay's own page, the one [redirection] names.
 */
class ManageLogPayAccountViewModel(private val redirection: LogPayRedirection) : ViewModel() {
    private val mutableState = MutableLiveData<State>(State.Ready)
    val state: LiveData<State> = mutableState

    fun openRedirect() {
        viewModelScope.launch {
            val completed = LogPayPages.addPaymentMethod(redirection.paymentMethodType.name)
            mutableState.value = if (completed) State.Completed else State.NotCompleted
        }
    }

    sealed interface State {
        data object Ready : State
        data object Completed : State
        data object NotCompleted : State
    }

    /** Makes the view model for the [LogPayRedirection] of one screen. */
    fun interface Factory {
        fun create(redirection: LogPayRedirection): ManageLogPayAccountViewModel
    }
}
