package app.paypal

/**
 * A ticket order; PaymentConfirmation takes its items. No caller uses a member of them yet.
 */
interface TicketAction {
    interface CreateOrder {
        interface Item
    }
}
