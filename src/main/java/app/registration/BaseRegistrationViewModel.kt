/*
 * Combines four delegate interfaces into one abstract view model. A subclass implements the
 * setters and navigation that onEvent calls, and the flows the screen collects. onEvent is its
 * only concrete member of its own; each branch forwards one event to one delegate call and changes
 * no state itself.
 */
package app.registration

import androidx.lifecycle.ViewModel
import app.payments.addmethod.AddPaymentMethodContract
import app.payments.addmethod.DetailsDelegate
import app.payments.addmethod.PermissionsDelegate
import app.payments.addmethod.Step
import app.payments.addmethod.StepsOverviewDelegate
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.registration.RegistrationEvent.AccountEvent
import app.registration.RegistrationEvent.ConsentEvent
import app.registration.RegistrationEvent.PaymentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import navigation.Destination
import text.ErrorMessage

/**
 * The sign-up screen's view model: the state it shows, the one-off signals it reacts to, and
 * [onEvent], which hands each of the screen's events to the step delegate that handles it.
 */
abstract class BaseRegistrationViewModel :
    ViewModel(),
    StepsOverviewDelegate,
    DetailsDelegate,
    AddPaymentMethodContract,
    PermissionsDelegate {

    /**
     * A StateFlow, so a new collector gets the current step's state at once.
     */
    abstract val stateOutput: StateFlow<RegistrationUiState>

    /** Errors to show. */
    abstract val errorOutput: Flow<ErrorMessage>

    /** Notices about the payment methods, such as one having been added. */
    abstract val noticeOutput: Flow<ErrorMessage>

    /**
     * RegistrationFragment collects neither this flow nor the two step flows below it.
     */
    abstract val detailsFlowOutput: Flow<Unit>

    /** Sign-up is finished. */
    abstract val finishedOutput: Flow<Unit>

    abstract val stepCompletedOutput: Flow<Step>

    abstract val stepBackOutput: Flow<Step>

    /** Pages to open. */
    abstract val urlOutput: Flow<String>

    /** Screens that add a payment method. */
    abstract val destinationOutput: Flow<Destination>

    /**
     * Unwraps each event's payload, such as the typed text or a checkbox value, and passes it to
     * the matching setter or action.
     */
    fun onEvent(event: RegistrationEvent) {
        when (event) {
            is AccountEvent.PersonalDetailsEvent.OnFirstNameChanged -> setFirstName(event.value)
            is AccountEvent.PersonalDetailsEvent.OnLastNameChanged -> setLastName(event.value)
            is AccountEvent.PersonalDetailsEvent.OnEmailChanged -> setEmail(event.value)
            is AccountEvent.ToggleEvent.OnNewsletterToggled -> setNewslettersActivated(event.isChecked)
            is AccountEvent.ToggleEvent.OnReceiptsToggled -> setReceiptsActivated(event.isChecked)
            is AccountEvent.ToggleEvent.OnMinAgeToggled -> setMinimumAgeConfirmed(event.isChecked)
            is AccountEvent.ToggleEvent.OnTOSToggled -> setTermsConfirmed(event.isChecked)
            AccountEvent.OnSignUpClicked -> submit()
            is AccountEvent.OnLinkClicked -> openLink(event.url)
            is ConsentEvent.OnPermissionChecked -> when (event.type) {
                // The permission type picks which consent is set. For example, checking the
                // DISCOUNTS box calls setMarketingGranted(true).
                ConsentEvent.OnPermissionChecked.PermissionType.DISCOUNTS -> setMarketingGranted(event.isAccepted)
                ConsentEvent.OnPermissionChecked.PermissionType.ANALYTICS -> setAnalyticsGranted(event.isAccepted)
            }
            ConsentEvent.OnContinuePressed -> onContinue()
            ConsentEvent.OnBackPressed -> navigateBack()
            is ConsentEvent.OnPrivacyInfoClicked -> openUrl(event.url)
            is PaymentEvent.OnPreferredPaymentMethodPressed -> onPaymentMethodSelected(event.item)
            // The three method buttons each map to one PaymentMethodType value of the kind to add.
            PaymentEvent.OnCardPressed -> onPaymentMethodTypeSelected(PaymentMethodType.CreditCard)
            PaymentEvent.OnSepaPressed -> onPaymentMethodTypeSelected(PaymentMethodType.Sepa)
            PaymentEvent.OnPayPalPressed -> onPaymentMethodTypeSelected(PaymentMethodType.Paypal)
            // Clears the chosen preferred method.
            PaymentEvent.OnClearSelectionPressed -> resetPaymentMethodSelection()
            PaymentEvent.OnContinuePressed -> onPaymentMethodConfirmed()
            // Back on the payment step calls openPaymentsScreen, whereas back on the consent step
            // calls navigateBack.
            PaymentEvent.OnBackPressed -> openPaymentsScreen()
        }
    }
}
