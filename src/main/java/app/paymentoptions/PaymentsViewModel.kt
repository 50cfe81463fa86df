package app.paymentoptions

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import paymenterror.PaymentError

/**
 * What the payment options screen observes and calls. The store ([PaymentsViewModelImpl]) gives one
 * stream per row event; the screen's streams follow them: buy credits, redeem a code, passes, the
 * LogPay account (its transactions), SEPA (the invoices list), cards and PayPal. Back and info come
 * from the screen's toolbar.
 */
abstract class PaymentsViewModel : ViewModel() {
    abstract fun buyCreditsEvents(): Observable<Unit>
    abstract fun redeemEvents(): Observable<Unit>
    abstract fun cardsEvents(): Observable<Unit>
    abstract fun paymentAccountEvents(): Observable<Unit>
    abstract fun passesEvents(): Observable<Unit>
    abstract fun paypalEvents(): Observable<Unit>
    abstract fun sepaEvents(): Observable<Unit>
    abstract fun purchaseOptionsEvents(): Observable<PurchaseOptions>
    abstract fun errorEvents(): Observable<PaymentError>
    abstract fun itemsState(): Observable<PaymentItems>
    abstract fun loadingState(): Observable<Boolean>
    abstract fun onClick(clickEvent: PaymentEvent)
    abstract fun retry()

    private val backTaps = PublishSubject.create<Unit>()
    private val infoTaps = PublishSubject.create<Unit>()

    val paymentItems get() = itemsState()
    val loading get() = loadingState()
    val errors get() = errorEvents()
    val purchaseOptions get() = purchaseOptionsEvents()
    val creditsClicks get() = buyCreditsEvents()
    val redeemClicks get() = redeemEvents()
    val discountsClicks get() = passesEvents()
    val transactionsClicks get() = paymentAccountEvents()
    val invoicesClicks get() = sepaEvents()
    val cardsClicks get() = cardsEvents()
    val paypalClicks get() = paypalEvents()
    val backClicks: Observable<Unit> get() = backTaps
    val infoClicks: Observable<Unit> get() = infoTaps

    fun onItemClicked(event: PaymentEvent) = onClick(event)

    fun reload() = retry()

    fun onBackClicked() = backTaps.onNext(Unit)

    fun onInfoClicked() = infoTaps.onNext(Unit)
}
