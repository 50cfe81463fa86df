/*
 * Declares the failed payment store's vocabulary. User taps and request results arrive as a
 * Change, the store's position is a State, and what it wants done comes out as an Action: either
 * an Event for the screen or work to run.
 */
package app.failedpayment

import android.content.Intent
import androidx.fragment.app.Fragment
import com.ioki.lib.api.v1.models.ApiFailedPayment
import sepa.PaymentMethod
import text.ErrorMessage

/** The failed payment store's states, changes and actions (FailedPaymentViewModel). */
internal sealed class State {
    data object Loading : State() {
        data object Error : State()
    }

    data class Ready(val amountCents: Int, val formattedAmount: ErrorMessage, val failedPayments: List<ApiFailedPayment>) : State()

    /**
     * Keeps Ready's amount and payments alongside the chosen method.
     */
    data class Paying(
        val amountCents: Int,
        val formattedAmount: ErrorMessage,
        val failedPayments: List<ApiFailedPayment>,
        val paymentMethod: PaymentMethod,
    ) : State()

    data object Paid : State()
}

internal sealed class Change {
    data class PaymentMethodTapped(val paymentMethod: PaymentMethod) : Change()
    data class Pay(val fragment: Fragment, val paymentMethod: PaymentMethod) : Change()
    data class ActivityResult(val requestCode: Int, val intent: Intent?) : Change()
}

/**
 * Carries the same three values as Ready.
 */
internal data class FailedPaymentLoaded(
    val amountCents: Int,
    val formattedAmount: ErrorMessage,
    val failedPayments: List<ApiFailedPayment>,
) : Change()

internal data object FailedPaymentLoadFailed : Change()

/**
 * The confirmation function passes unchanged from this change to Event.ConfirmPayment.
 */
internal data class ConfirmationRequired(val confirmPayment: (Fragment, Int) -> Boolean) : Change()

internal data object PaymentFailed : Change()

internal data object PaymentSucceeded : Change()

internal sealed class Action

internal sealed class Event : Action() {
    data class ShowMessage(val message: ErrorMessage) : Event()
    data class OpenPaymentMethod(val paymentMethod: PaymentMethod) : Event()
    data class ConfirmPayment(val confirmPayment: (Fragment, Int) -> Boolean) : Event()
}

/**
 * Bundles the fragment, the amount in cents, the failed payments' ids and the method for one
 * payment request.
 */
internal data class PayOutstanding(
    val fragment: Fragment,
    val amountCents: Int,
    val paymentIds: List<String>,
    val paymentMethod: PaymentMethod,
) : Action()

internal data class HandleActivityResult(val requestCode: Int, val intent: Intent?) : Action()

internal data object LoadFailedPayment : Action()
