// Stand-in for LogPay's own web pages (a payment provider's site, which can't be reached here): the
// page a user is redirected to opens nothing, and the user never completes it unless a test's own
// call sets LogPayPages.completes.
package logpay

object LogPayPages {
    /** Whether the user completes the pages they are sent to; false unless a test sets it. */
    @Volatile
    var completes = false

    /**
     * Sends the user to LogPay's page for adding a payment method of [paymentMethodType] to their
     * account; true when they completed it there.
     */
    suspend fun addPaymentMethod(paymentMethodType: String): Boolean = completes
}
