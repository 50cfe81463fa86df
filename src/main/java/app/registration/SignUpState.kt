/*
 * Models the sign-up flow as sealed states: Init, then Loading while a target step is fetched,
 * then Ready once that step's content exists. Loading and Ready both carry a PaymentMethodFilter.
 * Each Ready holds exactly one StepContent variant, which allowsStep checks against a requested
 * PaymentsTarget.
 */
package app.registration

import app.payments.addmethod.PaymentMethod
import app.payments.addmethod.PaymentsTarget
import app.payments.filter.PaymentMethodFilter
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import sepa.PaymentMethod as PaymentMethodModel

sealed interface SignUpState {

    data object Init : SignUpState

    data class Loading(
        val stepToLoad: PaymentsTarget,
        val stepsOverview: PaymentMethodFilter
    ) : SignUpState

    data class Ready(
        val stepsOverview: PaymentMethodFilter,
        val step: StepContent
    ) : SignUpState {

        sealed interface StepContent {
            // True when this content belongs to the given step
            fun allowsStep(step: PaymentsTarget): Boolean =
                when (this) {
                    is Details -> step == PaymentsTarget.DETAILS
                    is Payments -> step == PaymentsTarget.PAYMENTS
                    is Permissions -> step == PaymentsTarget.PERMISSIONS
                }
        }

        data class Details(
            val termsOfServiceUrl: String,
            val privacyPolicyUrl: String,
            val imprintUrl: String,
            val isReceiptsActivated: Boolean?,
            val isNewslettersActivated: Boolean?,
            val isEmailMandatory: Boolean,
            val minimumAge: Int?,
            val firstName: String,
            val lastName: String,
            val email: String,
            val isTermsConfirmed: Boolean,
            val minimumAgeConfirmed: Boolean,
            val isInvalidEmailOnSignUp: Boolean = false,
            val isSigningUp: Boolean = false,
        ) : StepContent

        /**
         * addedPaymentMethods uses the sepa type imported as PaymentMethodModel, while
         * selectedItem uses the separate app.payments.addmethod PaymentMethod type.
         */
        data class Payments(
            val addedPaymentMethods: List<PaymentMethodModel>,
            val allPaymentMethods: List<PaymentMethodType>,
            val selectedItem: PaymentMethod?
        ) : StepContent

        /**
         * privacyPolicyUrl has no default and may be null, so callers must pass it even when the
         * flags keep their false defaults.
         */
        data class Permissions(
            val isMarketingGranted: Boolean = false,
            val isAnalyticsGranted: Boolean = false,
            val isUpdatingPermissions: Boolean = false,
            val privacyPolicyUrl: String?
        ) : StepContent
    }
}
