/*
 * A single action with no input and no result.
 */
package app.geo

interface PaymentReminderAction {
    fun invoke()
}
