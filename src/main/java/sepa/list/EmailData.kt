package sepa.list

import text.ErrorMessage

/** A mail's subject and text about one account's mandate. */
internal data class EmailData(val subject: ErrorMessage, val body: ErrorMessage)
