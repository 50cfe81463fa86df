/*
 * Publishes the payment box state. A coroutine launched at construction combines the purchase's
 * supported method types with a live stream of payment methods, keeps the supported ones, picks a
 * selection and writes a PaymentBoxState on each emission. The state starts as LoadingState.
 * select changes only the chosen item of a ReadyState, and the next stream emission replaces that
 * choice.
 */
package payment.selector

import app.paypal.FindPreferredPaymentMethodAction
import app.paypal.FormatPaymentMethodAction
import app.paypal.GetPaymentMethodTypesAction
import app.paypal.PaymentMethodStreamSource
import app.paypal.fromSharedPaymentMethodType
import flowutil.PaymentRegistry
import flowutil.asFlow
import payment.PaymentMethodMapper
import paymentinfo.PaymentMethodInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import payment.selector.PaymentBoxState.NoPaymentMethodsState
import payment.selector.PaymentBoxState.NotChargeableState
import payment.selector.PaymentBoxState.ReadyState
import sepa.PaymentMethod
import sepa.PurchaseType

class PaymentBoxManager(
    scope: CoroutineScope,
    purchaseType: PurchaseType,
    chargeable: Boolean,
    streamPaymentMethodsAction: PaymentMethodStreamSource,
    findPreferredPaymentMethodAction: FindPreferredPaymentMethodAction,
    getPaymentMethodTypesAction: GetPaymentMethodTypesAction,
    private val formatAction: FormatPaymentMethodAction,
) : PaymentBoxContract {

    override val state: MutableStateFlow<PaymentBoxState> =
        PaymentRegistry.createState(
            PaymentBoxState.LoadingState,
            scope,
            "PaymentBoxManager"
        )

    init {
        scope.launch {
            // Emits once, so the supported types are fetched a single time when combine starts and
            // are reused for every later list.
            val supportedPaymentMethods =
                flowOf(Unit).map { getPaymentMethodTypesAction(purchaseType) }

            // A method is kept when any type name mapped from its API model is in supportedTypes:
            // with supported {a}, a method mapping to [b, a] stays and one mapping to [b] is
            // dropped.
            combine(
                supportedPaymentMethods,
                streamPaymentMethodsAction().asFlow(),
            ) { supportedTypes: Set<String>, paymentMethods: List<PaymentMethod> ->

                val filtered = paymentMethods.filter { method ->
                    PaymentMethodMapper.toApiModel(method).paymentMethodType.fromSharedPaymentMethodType().any(supportedTypes::contains)
                }

                // Falls back to the first filtered method, so the selection is null only when the
                // filtered list is empty.
                filtered to (findPreferredPaymentMethodAction(
                    filtered
                ) ?: filtered.firstOrNull())
            }.collect { (paymentMethods, selectedItem) ->

                when {
                    // Order matters: an empty list gives NoPaymentMethodsState only when
                    // chargeable, and a non-chargeable amount gives NotChargeableState whatever
                    // the list holds.
                    paymentMethods.isEmpty() && chargeable -> {
                        state.value = NoPaymentMethodsState
                    }

                    !chargeable -> {
                        state.value = NotChargeableState
                    }

                    selectedItem != null -> {
                        state.value =
                            ReadyState(
                                items = paymentMethods.createInfoList(),
                                selectedItem = selectedItem.createInfo()
                            )
                    }

                    else -> {
                        state.value =
                            ReadyState(
                                items = paymentMethods.createInfoList(),
                                selectedItem =
                                    paymentMethods.first()
                                        .createInfo()
                            )
                    }
                }
            }
        }
    }

    /**
     * Called for each listed method and again for the selection, so formatAction runs n + 1 times
     * for each ready emission.
     */
    private fun PaymentMethod.createInfo() = PaymentMethodInfo(this, formatAction(this))

    private fun List<PaymentMethod>.createInfoList(): List<PaymentMethodInfo> =
        this.map { it.createInfo() }

    /**
     * Keeps the item list and swaps the selection; in any state other than ReadyState it throws
     * IllegalStateException via error.
     */
    override fun select(paymentMethodInfo: PaymentMethodInfo) {
        when (val currentState = state.value) {
            is ReadyState -> {
                state.value = currentState.copy(selectedItem = paymentMethodInfo)
            }

            else ->
                error("Unexpected state $currentState")
        }
    }
}
