/*
 * Drives the SEPA account list as a small event machine: every user action and every finished
 * backend call becomes a SepaEvent passed to on, which updates the subjects the screen observes.
 * Loading starts in init, runs repository.accounts in viewModelScope and feeds the result back in
 * as Success or Failure. A tapped row emits its options; choosing delete emits a confirmation
 * whose callback starts the Delete event, and a successful delete reloads the list. Behavior
 * subjects hold screen state for late subscribers, while publish subjects carry one-off events
 * only to current subscribers.
 */
package sepa.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.paypal.GetAddPaymentMethodScreenAction
import app.paypal.SepaListViewModelFactory
import app.res.R
import banking.SepaAdapter
import banking.SepaRepository
import banking.SepaService
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.launch
import logging.Logger
import navigation.Destination
import paymenterror.PaymentError
import result.OperationResult.OperationFailure
import result.OperationResult.OperationSuccess
import sepa.PaymentMethod
import text.ErrorMessage

/**
 * The user's SEPA accounts from the backend. A tapped account offers its mandate and its deletion;
 * each step runs through [SepaEvent]s.
 */
internal class SepaListViewModel(
    private val repository: SepaRepository,
    private val service: SepaService,
    private val addScreen: GetAddPaymentMethodScreenAction,
) : ViewModel() {
    val items = BehaviorSubject.create<List<CallableTextIconItem>>()
    val isLoading = BehaviorSubject.createDefault(false)
    val isAddButtonVisible = BehaviorSubject.createDefault(false)
    /**
     * Load failures and delete failures both end here; only a delete failure passes its backend
     * error on.
     */
    val loadErrors = PublishSubject.create<PaymentError>()
    val options = PublishSubject.create<List<CallableTextIconItem>>()
    val emailRequests = PublishSubject.create<EmailData>()
    val mandateUrls = PublishSubject.create<String>()
    val deleteConfirmations = PublishSubject.create<CallableTextItem>()
    val navigation = PublishSubject.create<Destination>()

    init {
        on(SepaEvent.Load)
    }

    fun retry() = on(SepaEvent.Load)

    fun onAddSepaClicked() = on(SepaEvent.OpenAddSepaScreen)

    private fun on(event: SepaEvent) {
        when (event) {
            SepaEvent.Load -> {
                isLoading.onNext(true)
                viewModelScope.launch {
                    // The backend result is turned into the next event and handed back to on, so
                    // all state updates happen in one place; canAdd is read from service.isEnabled
                    // at the same moment.
                    on(when (val result = repository.accounts()) {
                        is OperationSuccess -> SepaEvent.Load.Success(SepaListResult.SepaDetails(result.value, service.isEnabled()))
                        is OperationFailure -> SepaEvent.Load.Failure
                    })
                }
            }
            is SepaEvent.Load.Success -> {
                isLoading.onNext(false)
                items.onNext(event.value.accounts.map(::item))
                isAddButtonVisible.onNext(event.value.canAdd)
            }
            SepaEvent.Load.Failure -> {
                isLoading.onNext(false)
                loadErrors.onNext(PaymentError.Failure())
            }
            SepaEvent.OpenAddSepaScreen -> viewModelScope.launch {
                on(when (val result = addScreen(GetAddPaymentMethodScreenAction.PaymentMethodType.Sepa)) {
                    is OperationSuccess -> SepaEvent.OpenAddSepaScreen.Screen(result.value)
                    is OperationFailure -> SepaEvent.OpenAddSepaScreen.Error
                })
            }
            is SepaEvent.OpenAddSepaScreen.Screen -> navigation.onNext(event.destination)
            // A failed lookup is only logged: the screen gets no error, and the loading flag is
            // not touched.
            SepaEvent.OpenAddSepaScreen.Error -> Logger.warn(this, "No screen adds a SEPA account")
            is SepaEvent.Delete -> {
                isLoading.onNext(true)
                viewModelScope.launch {
                    on(when (val result = repository.delete(event.sepa)) {
                        is OperationSuccess -> SepaEvent.Delete.Success
                        is OperationFailure -> SepaEvent.Delete.Failure(result.error, event.sepa)
                    })
                }
            }
            // Loading stays true here, because Load sets it again and clears it only when the
            // fresh list arrives.
            SepaEvent.Delete.Success -> on(SepaEvent.Load)
            is SepaEvent.Delete.Failure -> {
                isLoading.onNext(false)
                loadErrors.onNext(PaymentError.Failure(event.error))
            }
        }
    }

    /**
     * Each row's callback builds its option list when the row is tapped and captures that account,
     * so the options and the delete confirmation always act on the row that was tapped.
     */
    private fun item(account: PaymentMethod.SepaAccount) =
        CallableTextIconItem(R.drawable.ic_payments_sepa, ErrorMessage.fromText(account.label)) {
            options.onNext(listOf(
                CallableTextIconItem(R.drawable.ic_sepa_mandate, ErrorMessage(R.string.sepa_list_mandate)) { openMandate(account) },
                CallableTextIconItem(R.drawable.ic_sepa_delete, ErrorMessage(R.string.sepa_list_delete)) {
                    deleteConfirmations.onNext(CallableTextItem(ErrorMessage.fromText(account.label)) { on(SepaEvent.Delete(account)) })
                },
            ))
        }

    /** The mandate's page where the server has one; else a mail with the mandate's details. */
    private fun openMandate(account: PaymentMethod.SepaAccount) {
        // onNext returns Unit, which is never null, so the mail branch runs only when mandateUrl
        // is null.
        account.mandateUrl?.let { mandateUrls.onNext(it) }
            ?: emailRequests.onNext(EmailData(ErrorMessage.fromText(account.label), ErrorMessage(R.string.sepa_list_email_body, account.label, account.id)))
    }
}

/** Makes the SEPA list's view model over the SEPA data of [sepa] and the add-screen router. */
internal class SepaListViewModels(
    private val sepa: SepaAdapter,
    private val addScreen: GetAddPaymentMethodScreenAction,
) : SepaListViewModelFactory {
    /**
     * modelClass is not checked: any request returns a SepaListViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SepaListViewModel(sepa.sepaRepository(), sepa.sepaService(), addScreen) as T
}
