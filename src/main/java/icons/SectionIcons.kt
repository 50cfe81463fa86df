/*
 * Holds the drawable resource each payments section shows as its icon.
 */
package icons

import app.res.R

object SectionIcons {
    val invoices = R.drawable.ic_payments_sepa
    val credits = R.drawable.ic_payments_credits
    val paymentMethods = R.drawable.ic_payments_paypal
}
