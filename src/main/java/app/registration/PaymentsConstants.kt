/*
 * Holds the sign-up screen's string resource ids as constants. Each is an Int naming a string
 * resource, and it becomes text only when resolved with a context.
 */
package app.registration

import app.res.R

/**
 * The texts of the sign-up steps.
 */
object PaymentsConstants {
    const val messageResId = R.string.registration_payment_method_added
    /**
     * The two consents' texts on the permissions step: a title and a subtitle each, plus a hint
     * for analytics.
     */
    const val DISCOUNTS_TITLE = R.string.registration_discounts_title
    const val DISCOUNTS_SUBTITLE = R.string.registration_discounts_subtitle
    const val ANALYTICS_TITLE = R.string.registration_analytics_title
    const val ANALYTICS_SUBTITLE = R.string.registration_analytics_subtitle
    const val ANALYTICS_HINT = R.string.registration_analytics_hint
    const val NO_METHOD_SELECTED = R.string.registration_no_method_selected
    /**
     * Labels of the details step's fields and toggles.
     */
    const val LABEL_FIRST_NAME = R.string.registration_first_name
    const val LABEL_LAST_NAME = R.string.registration_last_name
    const val LABEL_EMAIL = R.string.registration_email
    const val LABEL_RECEIPTS = R.string.registration_receipts
    const val LABEL_NEWSLETTER = R.string.registration_newsletter
    const val LABEL_MINIMUM_AGE = R.string.registration_minimum_age
    const val LABEL_TOS_CONSENT = R.string.registration_tos_consent
    const val PRIVACY_POLICY = R.string.registration_privacy_policy
    const val TERMS_OF_SERVICE = R.string.registration_terms_of_service
    const val IMPRINT = R.string.registration_imprint
    /**
     * Messages for an empty or malformed email.
     */
    const val EMAIL_REQUIRED_ERROR = R.string.registration_email_required
    const val INVALID_EMAIL_ERROR = R.string.registration_invalid_email
}
