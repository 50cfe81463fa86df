/*
 * Defines the closed set of user actions the registration flow can emit, grouped into account
 * form, consent and payment events. Every level is sealed, so a `when` over any group can be
 * exhaustive without an else branch, and adding a subtype breaks such matches at compile time
 * until it is handled.
 */
package app.registration

import app.payments.addmethod.PaymentMethod

sealed interface RegistrationEvent {
    /**
     * Account events split further into text input and checkbox toggles, so a handler can match a
     * whole subgroup at once.
     */
    sealed interface AccountEvent : RegistrationEvent {
        sealed interface PersonalDetailsEvent : AccountEvent {
            data class OnFirstNameChanged(val value: String) : PersonalDetailsEvent
            data class OnLastNameChanged(val value: String) : PersonalDetailsEvent
            data class OnEmailChanged(val value: String) : PersonalDetailsEvent
        }

        sealed interface ToggleEvent : AccountEvent {
            data class OnNewsletterToggled(val isChecked: Boolean) : ToggleEvent
            data class OnReceiptsToggled(val isChecked: Boolean) : ToggleEvent
            data class OnMinAgeToggled(val isChecked: Boolean) : ToggleEvent
            data class OnTOSToggled(val isChecked: Boolean) : ToggleEvent
        }

        data object OnSignUpClicked : AccountEvent
        data class OnLinkClicked(val url: String) : AccountEvent
    }

    sealed interface ConsentEvent : RegistrationEvent {
        /**
         * Carries which permission changed and its new state; only the two PermissionType values
         * exist.
         */
        data class OnPermissionChecked(
            val type: PermissionType,
            val isAccepted: Boolean,
        ) : ConsentEvent {
            enum class PermissionType {
                DISCOUNTS,
                ANALYTICS
            }
        }

        /**
         * Shares its simple name with PaymentEvent.OnContinuePressed, and both groups have an
         * OnBackPressed; they are distinct types, so matches must qualify them by group.
         */
        data object OnContinuePressed : ConsentEvent
        data object OnBackPressed : ConsentEvent
        data class OnPrivacyInfoClicked(val url: String) : ConsentEvent
    }

    sealed interface PaymentEvent : RegistrationEvent {
        data class OnPreferredPaymentMethodPressed(val item: PaymentMethod) : PaymentEvent
        data object OnCardPressed : PaymentEvent
        data object OnSepaPressed : PaymentEvent
        data object OnPayPalPressed : PaymentEvent
        data object OnClearSelectionPressed : PaymentEvent
        data object OnContinuePressed : PaymentEvent
        data object OnBackPressed : PaymentEvent
    }
}
