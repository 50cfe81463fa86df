package app.paymentoptions

import paymenterror.PaymentError

sealed class LoadState {
    /**
     * Failure and Success are nested in Load but extend LoadState directly. Failure's error may be
     * null.
     */
    public data object Load : LoadState() {
        data class Failure(val error: PaymentError?) : LoadState()

        internal data class Success(val items: PaymentItems) : LoadState()
    }
}
