/*
 * Marks the ticket reminder as shown by setting its boolean preference to true.
 */
package app.geo

import app.preferences.BooleanPreference

internal class TicketReminderShown(
    private val hasShownTicketReminder: BooleanPreference,
) : TicketReminderAction {
    override fun invoke() {
        hasShownTicketReminder.value = true
    }
}
