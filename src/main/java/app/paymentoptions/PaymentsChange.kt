package app.paymentoptions

import paymenterror.PaymentError

sealed class PaymentsChange {
    /**
     * Failure and Success are nested in Load but extend PaymentsChange directly. Failure's error may be
     * null.
     */
    public data object Load : PaymentsChange() {
        data class Failure(val error: PaymentError?) : PaymentsChange()

        internal data class Success(val items: PaymentItems) : PaymentsChange()
    }
}
