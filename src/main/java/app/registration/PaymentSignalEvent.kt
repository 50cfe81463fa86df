package app.registration

/**
 * The signal that the reg view model's detailsFlowOutput reports; no step sends it.
 */
data object PaymentSignalEvent
