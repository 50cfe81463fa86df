package app.failedpayment

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import sepa.PaymentMethod
import text.ErrorMessage

/**
 * The failed payment screen's model: what the screen shows and the user's actions on it.
 */
internal abstract class BaseFailedPaymentViewModel : ViewModel() {
    protected val disposables = CompositeDisposable()

    /** The outstanding amount, formatted. */
    abstract val formattedAmountSingle: Single<ErrorMessage>

    /** One row per failed payment. */
    abstract val listItemsSingle: Single<List<ErrorMessage>>

    abstract val itemCountSingle: Single<Int>

    /** True while the screen is busy. */
    abstract val stateChanges: Observable<Boolean>

    /** The payment method whose choice the screen opens. */
    abstract val openPaymentMethodSingle: Single<PaymentMethod>

    /** The messages to show. */
    abstract val messageObservable: Observable<ErrorMessage>

    /** Emits once the outstanding amount is paid. */
    abstract val paidSingle: Single<Unit>

    /** Asks the card's issuer to confirm the payment, from a fragment under a request code. */
    abstract val confirmPaymentSingle: Single<(Fragment, Int) -> Boolean>

    abstract fun onClickEvent(clickEvent: ClickEvent)

    abstract fun onPayClicked(fragment: Fragment, paymentMethod: PaymentMethod)

    abstract fun onActivityResult(requestCode: Int, intent: Intent?)

    override fun onCleared() = disposables.dispose()
}

internal sealed class ClickEvent {
    data class PaymentMethodClicked(val paymentMethod: PaymentMethod) : ClickEvent()
}
