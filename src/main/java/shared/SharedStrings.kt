/*
 * Holds a string resource id used as a status label.
 */
package shared

import app.res.R

object SharedStrings {
    const val statusLabel = R.string.payments_sepa_title
}
