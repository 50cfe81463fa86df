/*
 * Holds the SEPA screen's state in a state flow, with load errors and selections as one-off
 * streams. refresh sets loading, then reads whether SEPA is enabled and then the accounts. select
 * stores the key, updates the state and announces the key.
 */
package app.feature

import androidx.lifecycle.viewModelScope
import app.flow.asEventFlow
import app.flow.asEventSource
import app.res.R
import banking.SepaService
import events.EventFlow
import events.EventSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import result.OperationResult.OperationFailure
import result.OperationResult.OperationSuccess
import sepa.PaymentMethod
import text.ErrorMessage

/** Whether the provider offers SEPA direct debit, the user's SEPA accounts and the selected one's key. */
data class FeatureState(
    val loading: Boolean,
    val enabled: Boolean,
    val accounts: List<PaymentMethod.SepaAccount>,
    val selected: String?,
)

/**
 * The SEPA feature: its state, loaded on start and on each refresh; the load errors as events; the
 * keys the user selects, once kept, as effects.
 */
class FeatureViewModel(private val repository: FeatureRepository, private val service: SepaService) : FeatureBase() {
    /**
     * The selected key is read from storage, so it is already set before the first load ends.
     */
    private val state = MutableStateFlow(FeatureState(false, false, emptyList(), repository.selected()))
    /**
     * One slot of extra buffer lets emits pass a slow collector without waiting; with no collector
     * at all, the value is dropped.
     */
    private val errors = MutableSharedFlow<ErrorMessage>(extraBufferCapacity = 1)
    private val selections = MutableSharedFlow<String>(extraBufferCapacity = 1)

    init {
        refresh()
    }

    override fun getState(): EventSource<FeatureState> = state.asEventSource()

    override fun getEvents(): EventFlow<ErrorMessage> = errors.asEventFlow()

    override fun getEffects(): EventFlow<String> = selections.asEventFlow()

    override fun select(key: String) {
        repository.select(key)
        state.update { it.copy(selected = key) }
        selections.tryEmit(key)
    }

    override fun refresh() {
        // Loading is set before the coroutine starts, so the progress bar shows at once.
        state.update { it.copy(loading = true) }
        viewModelScope.launch {
            val enabled = service.isEnabled()
            when (val result = repository.accounts()) {
                is OperationSuccess -> state.update { it.copy(loading = false, enabled = enabled, accounts = result.value) }
                is OperationFailure -> {
                    // On failure the previous accounts stay in place; only loading and enabled
                    // change.
                    state.update { it.copy(loading = false, enabled = enabled) }
                    // A failure without its own message falls back to the generic load failure
                    // text.
                    errors.emit(result.error ?: ErrorMessage(R.string.payments_load_failed))
                }
            }
        }
    }
}
