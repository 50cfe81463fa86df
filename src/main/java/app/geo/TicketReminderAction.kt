/*
 * Declares one action with no arguments that callers run through invoke().
 */
package app.geo

interface TicketReminderAction {
    fun invoke()
}
