package app

import app.res.R

/**
 * Texts of the sign-up steps: the kinds of payment method, the preferred-method hint, the mark of
 * a required field and the error for a link with no page.
 */
object RegistrationStrings {
    const val CARD_NAME = R.string.registration_card
    const val SEPA_NAME = R.string.registration_sepa
    const val PAYPAL_NAME = R.string.registration_paypal
    const val SELECTED_HINT = R.string.registration_selected_hint
    const val REQUIRED_MARK = R.string.registration_required_mark
    const val emptyLinkError = R.string.registration_empty_link
}
