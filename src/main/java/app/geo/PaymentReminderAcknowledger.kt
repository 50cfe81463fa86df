/*
 * Records that the payment method reminder was acknowledged by setting its boolean preference to
 * true.
 */
package app.geo

import app.preferences.BooleanPreference

internal class PaymentReminderAcknowledger(
    private val hasAcknowledgedPaymentMethodReminder: BooleanPreference,
) : PaymentReminderAction {
    override fun invoke() {
        hasAcknowledgedPaymentMethodReminder.value = true
    }
}
