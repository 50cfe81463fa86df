/*
 * setCode stores the entered code in a normalized form, and submit sends it. An empty code only
 * posts a message. Otherwise submit sets loading, calls redeemVoucher in viewModelScope and clears
 * loading when the call returns. A failure goes through RedeemMapper to set retry and send an
 * error and RedeemError. A success stores the code with the current time, rereads the list from
 * the repository and sends a success and RedeemedCode. The StateFlows give each new collector
 * their latest value. Each buffered channel hands an event to a single collector, once.
 */
package app.di

import androidx.lifecycle.viewModelScope
import app.api.service.RideCreationResult
import app.flow.asEventFlow
import events.EventFlow
import feature.redeem.StringIds
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import locale.LocaleProvider
import redeemdata.RedeemMapper
import repository.ApiRepository
import repository.RedeemedCode
import repository.SyncRepository
import text.ErrorMessage
import java.time.Instant

/**
 * The entry of the user [userId]'s voucher codes: a code redeemed on the backend joins the user's
 * list of codes redeemed. Loading, retry, the codes and the code entered are states; the rest are
 * one-time events.
 */
class ScreenViewModelImpl(
    private val userId: String,
    private val repository: SyncRepository,
    private val api: ApiRepository,
    private val localeProvider: LocaleProvider,
) : ScreenViewModel() {
    private val code = MutableStateFlow("")
    /**
     * The starting list is read from the repository when the view model is built.
     */
    private val codes = MutableStateFlow(repository.codes(userId).map { it.code })
    private val loading = MutableStateFlow(false)
    private val retry = MutableStateFlow(false)
    /**
     * BUFFERED channels hold sent events until someone collects them; receiveAsFlow delivers each
     * event to only one collector.
     */
    private val errors = Channel<ErrorMessage>(Channel.BUFFERED)
    private val redeemed = Channel<RedeemResult>(Channel.BUFFERED)
    private val success = Channel<ErrorMessage>(Channel.BUFFERED)
    private val dismissed = Channel<Unit>(Channel.BUFFERED)
    private val messages = Channel<ErrorMessage>(Channel.BUFFERED)

    override fun getCodesFlow(): EventFlow<List<String>> = codes.asEventFlow()
    override fun getErrorsFlow() = errors.receiveAsFlow().asEventFlow()
    override fun getLoadingFlow() = loading.asEventFlow()
    override fun getRedeemedFlow(): EventFlow<*> = redeemed.receiveAsFlow().asEventFlow()
    /**
     * Derived from codes, so it follows every reload of the list.
     */
    override fun getEmptyFlow() = codes.map { it.isEmpty() }.asEventFlow()
    override fun getRetryFlow() = retry.asEventFlow()
    override fun getSuccessFlow() = success.receiveAsFlow().asEventFlow()
    override fun getDismissFlow() = dismissed.receiveAsFlow().asEventFlow()
    override fun getSelectionFlow() = code.asEventFlow()
    override fun getMessageFlow() = messages.receiveAsFlow().asEventFlow()

    /** The code is sent without the spaces around it, in capitals. */
    override fun setCode(code: String) {
        // For example " ab12 " becomes "AB12"; the provider's locale decides the capitals, so in a
        // Turkish locale "i" becomes "İ".
        this.code.value = code.trim().uppercase(localeProvider.locale())
    }

    override fun submit() {
        val entered = code.value
        // Whitespace-only input was already trimmed to empty, so it stops here without a request.
        if (entered.isEmpty()) {
            // trySend, because submit does not suspend.
            messages.trySend(ErrorMessage.fromRes(StringIds.strEmpty))
            return
        }
        // Set before the launch, so the UI shows loading at once.
        loading.value = true
        viewModelScope.launch {
            val result = api.redeemVoucher(userId, entered)
            // Cleared before the branch, so it is cleared on success and on failure alike.
            loading.value = false
            if (result is RideCreationResult.Failure) {
                val failed = RedeemMapper().failure(result)
                // The mapper decides whether the failure allows a retry.
                retry.value = failed.retry
                errors.send(failed.message)
                redeemed.send(RedeemResult.RedeemError.INSTANCE)
            } else {
                retry.value = false
                repository.add(userId, RedeemedCode(entered, Instant.now()))
                // The list is read again from the repository after the add, not appended in
                // memory.
                codes.value = repository.codes(userId).map { it.code }
                // The success event carries the entered code as its text.
                success.send(ErrorMessage.fromText(entered))
                redeemed.send(RedeemResult.RedeemedCode.INSTANCE)
            }
        }
    }

    override fun dismiss() {
        // trySend, because dismiss does not suspend.
        dismissed.trySend(Unit)
    }
}
