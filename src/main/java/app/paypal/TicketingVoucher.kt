package app.paypal

/**
 * A ticketing voucher, known by the id the server gave it.
 */
typealias TicketingVoucher = String
