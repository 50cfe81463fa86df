package feature.redeem

import androidx.lifecycle.viewModelScope
import app.api.service.RideCreationResult
import app.flow.asEventFlow
import events.EventSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import redeemdata.RedeemApiSource
import redeemdata.RedeemDataSource
import redeemdata.RedeemMapper
import redeemdata.Redemption
import text.ErrorMessage

/** What the redeem screen shows: nothing yet, the redeeming, what a code gave, or why it gave nothing. */
sealed class RedeemState {
    data object Idle : RedeemState()
    data object Loading : RedeemState()
    data class Redeemed(val lines: List<ErrorMessage>) : RedeemState()
    data class Failed(val message: ErrorMessage, val retry: Boolean) : RedeemState()
}

/**
 * Redeems promo codes. The state says how the last one went; each code redeemed also comes once
 * through the codes flow, and what it gave ([Redemption]) through the result flow.
 */
class RedeemViewModelImpl(
    private val apiSource: RedeemApiSource,
    private val dataSource: RedeemDataSource,
    private val mapper: RedeemMapper,
) : RedeemViewModel() {
    private val current = MutableStateFlow<RedeemState>(RedeemState.Idle)
    private val codes = Channel<String>(Channel.BUFFERED)
    private val results = Channel<Redemption>(Channel.BUFFERED)
    private val stateSource = object : EventSource<RedeemState>, StateFlow<RedeemState> by current {}

    override fun getCodesFlow() = codes.receiveAsFlow().asEventFlow()
    override fun getState(): EventSource<RedeemState> = stateSource
    override fun getResultFlow() = results.receiveAsFlow().asEventFlow()

    override fun redeem(action: RedeemAction) {
        val code = action.code.trim()
        if (code.isEmpty()) {
            current.value = RedeemState.Failed(ErrorMessage.fromRes(StringIds.strEmpty), retry = false)
            return
        }
        current.value = RedeemState.Loading
        viewModelScope.launch {
            current.value = when (val result = apiSource.redeem(code)) {
                is RideCreationResult.Failure -> mapper.failure(result)
                is RideCreationResult.Success -> {
                    val redemption = mapper.map(result.value)
                    codes.send(code)
                    results.send(redemption)
                    RedeemState.Redeemed(dataSource.describe(redemption))
                }
            }
        }
    }

    override fun reset() {
        current.value = RedeemState.Idle
    }
}
