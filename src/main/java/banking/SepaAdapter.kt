package banking

import app.api.service.ApiService
import app.paypal.PaymentMethodAvailabilityChecker
import bootstrap.BootstrapRepository

/**
 * Gives the SEPA screens their SEPA data and service, both over the backend [apiService].
 */
class SepaAdapter(private val apiService: ApiService) {
    fun sepaRepository(): SepaRepository = SepaRepository(apiService)

    fun sepaService(): SepaService = SepaService(PaymentMethodAvailabilityChecker(BootstrapRepository(apiService)))
}
