/*
 * Turns a ready payments step into the payments summary. Available method types go through
 * mapPaymentMethod, which gives each supported type a name, an icon and a click event and drops
 * the rest. Methods the user already added are labelled by the caller's format function. The
 * current selection drives both the next button and the hint text.
 */
package app.payments.addmethod

import app.RegistrationStrings
import app.brands.BrandIcons
import app.composables.StepDot
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.icons.PaymentIcons
import sepa.PaymentMethod as UserPaymentMethod
import app.registration.PaymentsConstants
import app.registration.RegistrationEvent
import app.registration.SignUpState
import app.registration.SummaryState
import text.ErrorMessage

/**
 * Only credit card, SEPA and PayPal get an item. Any other type falls to else and returns null,
 * which mapMethods discards, so an unmatched type never appears in the list.
 */
private fun PaymentMethodType.mapPaymentMethod(): PaymentMethodTypeItem? {
    return when (this) {
        PaymentMethodType.CreditCard -> PaymentMethodTypeItem(
            name = ErrorMessage.resource(RegistrationStrings.CARD_NAME),
            icon = PaymentIcons.CARD,
            onItemCLicked = RegistrationEvent.PaymentEvent.OnCardPressed
        )

        PaymentMethodType.Sepa -> PaymentMethodTypeItem(
            name = ErrorMessage.resource(RegistrationStrings.SEPA_NAME),
            icon = BrandIcons.SEPA,
            onItemCLicked = RegistrationEvent.PaymentEvent.OnSepaPressed
        )

        PaymentMethodType.Paypal -> PaymentMethodTypeItem(
            name = ErrorMessage.resource(RegistrationStrings.PAYPAL_NAME),
            icon = BrandIcons.PAYPAL,
            onItemCLicked = RegistrationEvent.PaymentEvent.OnPayPalPressed
        )

        else -> null
    }
}

private fun List<PaymentMethodType>.mapMethods(): List<PaymentMethodTypeItem> =
    mapNotNull { it.mapPaymentMethod() }

/**
 * Calls format once per entry and keeps the original method beside its label, preserving list
 * order.
 */
private fun List<UserPaymentMethod>.mapWithLabels(
    format: (UserPaymentMethod) -> ErrorMessage
) : List<PaymentMethod> = map { item ->
    PaymentMethod(
        name = format.invoke(item),
        paymentMethod = item
    )
}

/**
 * Both the next button and the hint depend only on whether selectedItem is null. With nothing
 * selected, the button is hidden and the no-method hint shows. With any selection, the button
 * shows along with the selected hint.
 */
fun SignUpState.Ready.Payments.toPaymentSummary(
    format: (UserPaymentMethod) -> ErrorMessage,
    stepsList: List<StepDot>
): SummaryState.Summary = SummaryState.Summary.Payments(
    paymentMethods = allPaymentMethods.mapMethods(),
    addedPaymentMethods = addedPaymentMethods.mapWithLabels(format),
    selectedPaymentMethod = selectedItem,
    showNextButton = selectedItem != null,
    selectedHintText =
        if (selectedItem == null) ErrorMessage.resource(PaymentsConstants.NO_METHOD_SELECTED)
        else ErrorMessage.resource(RegistrationStrings.SELECTED_HINT),
    stepsList = stepsList
)
