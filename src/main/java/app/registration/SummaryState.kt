/*
 * Defines the content of the sign-up screen's three steps, each a Summary and so a
 * RegistrationUiState.Ready the screen can render. Details holds editable rows whose callbacks
 * build the RegistrationEvent the screen sends, Payments the methods to pick from, and Permissions
 * the addons.
 */
package app.registration

import app.composables.StepDot
import app.payments.addmethod.AddonSummary
import app.payments.addmethod.PaymentMethod
import app.payments.addmethod.PaymentMethodTypeItem
import text.ErrorMessage

/**
 * The content of each sign-up step as the screen shows it, with the wizard's progress dots.
 */
object SummaryState {
    sealed interface Summary : RegistrationUiState.Ready {
        /**
         * Each step carries its own dots, so the progress shown follows whichever step is on
         * screen.
         */
        val stepsList: List<StepDot>

        data class Details(
            val isSigningUp: Boolean,
            val isReadyToSubmit: Boolean,
            val fields: List<FieldItem>,
            val toggles: List<ToggleItem>,
            val links: List<LinkItem>,
            override val stepsList: List<StepDot>,
        ) : Summary {
            // onChange maps the new text to the event to send; statusLabel defaults to null.
            data class FieldItem(
                val label: ErrorMessage,
                val value: String,
                val onChange: (String) -> RegistrationEvent,
                val statusLabel: ErrorMessage? = null,
            )

            data class ToggleItem(val label: ErrorMessage, val isChecked: Boolean, val onToggle: (Boolean) -> RegistrationEvent)

            // A link holds a ready event rather than a callback, since a click carries no value.
            data class LinkItem(val label: ErrorMessage, val event: RegistrationEvent.AccountEvent.OnLinkClicked)
        }

        data class Payments(
            val paymentMethods: List<PaymentMethodTypeItem>,
            val addedPaymentMethods: List<PaymentMethod>,
            val selectedPaymentMethod: PaymentMethod?,
            val showNextButton: Boolean,
            val selectedHintText: ErrorMessage,
            override val stepsList: List<StepDot>,
        ) : Summary

        data class Permissions(
            val addons: List<AddonSummary>,
            override val stepsList: List<StepDot>,
            val isLoading: Boolean,
        ) : Summary
    }
}
