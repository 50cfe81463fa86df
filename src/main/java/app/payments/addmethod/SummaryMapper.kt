/*
 * Maps the ready details step into the details summary: three editable fields, a set of consent
 * toggles, three legal links, the signing-up flag and whether submission is allowed. Each field
 * and toggle carries a function that wraps a new value into its change event. The private checks
 * combine into isReadyToSubmit, and statusLabel supplies the error text for the email field.
 */
package app.payments.addmethod

import app.RegistrationStrings
import app.composables.StepDot
import app.icons.IconResources
import app.registration.PaymentsConstants
import app.registration.RegistrationEvent
import app.registration.SignUpState
import app.registration.SummaryState
import text.ErrorMessage

/**
 * The arguments are positional, so their order must match the Details constructor: signing-up
 * flag, readiness, sections, toggles, rows, steps.
 */
internal fun SignUpState.Ready.Details.toSummary(stepsList: List<StepDot>): SummaryState.Summary =
    SummaryState.Summary.Details(
        isSigningUp, isReadyToSubmit(),
        buildSections(), buildToggles(), buildRows(),
        stepsList
    )

/**
 * The email label gets the required mark only when email is mandatory. Only the email field
 * carries a status label, and that label may be null.
 */
private fun SignUpState.Ready.Details.buildSections() = listOf(
    SummaryState.Summary.Details.FieldItem(
        ErrorMessage.resource(PaymentsConstants.LABEL_FIRST_NAME),
        firstName,
        ::toTitleItem,
    ),
    SummaryState.Summary.Details.FieldItem(
        ErrorMessage.resource(PaymentsConstants.LABEL_LAST_NAME),
        lastName,
        ::toHintItem,
    ),
    SummaryState.Summary.Details.FieldItem(
        ErrorMessage.resource(PaymentsConstants.LABEL_EMAIL)
            .labelIf(isEmailMandatory),
        email,
        ::toTextItem,
        statusLabel(),
    ),
)

// Only the toggles whose backing value is present are shown; the terms toggle is always shown.
private fun SignUpState.Ready.Details.buildToggles(): List<SummaryState.Summary.Details.ToggleItem> =
    listOf(
        (isReceiptsActivated != null) to SummaryState.Summary.Details.ToggleItem(
            ErrorMessage.resource(PaymentsConstants.LABEL_RECEIPTS), isReceiptsActivated.unboxOrFalse(), ::toCheckedItem
        ),
        (isNewslettersActivated != null) to SummaryState.Summary.Details.ToggleItem(
            ErrorMessage.resource(PaymentsConstants.LABEL_NEWSLETTER, ErrorMessage.resource(IconResources.LINK_SUFFIX)),
            isNewslettersActivated.unboxOrFalse(), ::toUncheckedItem
        ),
        (minimumAge != null) to SummaryState.Summary.Details.ToggleItem(
            if (minimumAge != null) ErrorMessage.resource(PaymentsConstants.LABEL_MINIMUM_AGE, minimumAge).formatWithLabel()
            else ErrorMessage.EMPTY,
            minimumAgeConfirmed, ::toDisabledItem
        ),
        (true) to SummaryState.Summary.Details.ToggleItem(
            ErrorMessage.resource(PaymentsConstants.LABEL_TOS_CONSENT),
            isTermsConfirmed, ::toHiddenItem
        )
    ).filter { it.first }.map { it.second }

/**
 * Each link emits OnLinkClicked with the matching URL taken straight from state.
 */
private fun SignUpState.Ready.Details.buildRows() = listOf(
    SummaryState.Summary.Details.LinkItem(
        ErrorMessage.resource(PaymentsConstants.PRIVACY_POLICY),
        RegistrationEvent.AccountEvent.OnLinkClicked(privacyPolicyUrl)
    ),
    SummaryState.Summary.Details.LinkItem(
        ErrorMessage.resource(PaymentsConstants.TERMS_OF_SERVICE),
        RegistrationEvent.AccountEvent.OnLinkClicked(termsOfServiceUrl)
    ),
    SummaryState.Summary.Details.LinkItem(
        ErrorMessage.resource(PaymentsConstants.IMPRINT),
        RegistrationEvent.AccountEvent.OnLinkClicked(imprintUrl)
    )
)

/**
 * Every condition must hold: not already signing up, terms confirmed, both names non-blank, the
 * email rule in isIncomplete met, and the minimum-age rule met. For example, with names filled,
 * terms confirmed, no mandatory email, both mail toggles off and no minimum age, an empty email
 * still passes.
 */
private fun SignUpState.Ready.Details.isReadyToSubmit() =
    !isSigningUp &&
            isTermsConfirmed &&
            hasNames() &&
            isIncomplete() &&
            isAmountValid()

// An e-mail is only needed when it is mandatory or a mail-based toggle is on.
private fun SignUpState.Ready.Details.isIncomplete(): Boolean =
    (!isEmailMandatory && !isReceiptsActivated.unboxOrFalse() && !isNewslettersActivated.unboxOrFalse()) ||
            (email.isNotBlank() && !isInvalidEmailOnSignUp)

/**
 * With no minimum age there is nothing to confirm; otherwise the user's confirmation decides.
 */
private fun SignUpState.Ready.Details.isAmountValid(): Boolean =
    if (minimumAge == null) true else minimumAgeConfirmed

/**
 * isNotBlank rejects whitespace-only names as well as empty ones.
 */
private fun SignUpState.Ready.Details.hasNames() =
    firstName.isNotBlank() && lastName.isNotBlank()

/**
 * The missing-email error is checked first, so a blank email with a mail toggle on shows that
 * error even if the invalid-email flag is also set. With no mail toggle on and the invalid flag
 * clear, the label is null.
 */
private fun SignUpState.Ready.Details.statusLabel(): ErrorMessage? = when {
    email.isBlank() && (isReceiptsActivated.unboxOrFalse() || isNewslettersActivated.unboxOrFalse()) ->
        ErrorMessage.resource(PaymentsConstants.EMAIL_REQUIRED_ERROR)
    isInvalidEmailOnSignUp -> ErrorMessage.resource(PaymentsConstants.INVALID_EMAIL_ERROR)
    else -> null
}

// Appends the accent label to this text.
fun ErrorMessage.formatWithLabel(): ErrorMessage =
    ErrorMessage.format("%s %s", this, ErrorMessage.resource(RegistrationStrings.REQUIRED_MARK))

private fun ErrorMessage.labelIf(condition: Boolean): ErrorMessage =
    if (condition) formatWithLabel() else this

/**
 * A public alias for the private null-to-false conversion, so code outside this file can read
 * nullable flags the same way.
 */
fun Boolean?.asBoolean() = unboxOrFalse()

/**
 * Only true gives true; both null and false give false.
 */
private fun Boolean?.unboxOrFalse() = this == true

/**
 * These wrappers are passed as function references to the field and toggle items, and each one
 * wraps the new value in a single change event.
 */
private fun toTitleItem(field: String) =
    RegistrationEvent.AccountEvent.PersonalDetailsEvent.OnFirstNameChanged(field)

private fun toHintItem(field: String) =
    RegistrationEvent.AccountEvent.PersonalDetailsEvent.OnLastNameChanged(field)

private fun toTextItem(field: String) =
    RegistrationEvent.AccountEvent.PersonalDetailsEvent.OnEmailChanged(field)

private fun toCheckedItem(field: Boolean) =
    RegistrationEvent.AccountEvent.ToggleEvent.OnReceiptsToggled(field)

private fun toUncheckedItem(field: Boolean) =
    RegistrationEvent.AccountEvent.ToggleEvent.OnNewsletterToggled(field)

private fun toDisabledItem(field: Boolean) =
    RegistrationEvent.AccountEvent.ToggleEvent.OnMinAgeToggled(field)

private fun toHiddenItem(field: Boolean) =
    RegistrationEvent.AccountEvent.ToggleEvent.OnTOSToggled(field)
