/*
 * A refresh action that passes each invocation straight to the payment repository's refresh.
 */
package app.paypal

import repository.PaymentRepository

class RepositoryRefreshAction(private val repository: PaymentRepository) : RefreshAction {
    override fun invoke() {
        repository.refresh()
    }
}
