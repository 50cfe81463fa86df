package app.registration

import text.ErrorMessage

/**
 * A notice for the user about their payment methods, such as one having been added.
 */
class PaymentSelectionEvent(val message: ErrorMessage)
