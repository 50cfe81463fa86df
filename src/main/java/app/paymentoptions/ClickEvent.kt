package app.paymentoptions

/** The state mapper and the screen name the row events ClickEvent. */
typealias ClickEvent = PaymentEvent
