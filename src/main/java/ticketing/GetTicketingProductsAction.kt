package ticketing

import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiTicketingProduct
import core.ProductRepository

/** Loads the tickets the shop sells. */
interface GetTicketingProductsAction {
    /** The tickets on sale, or null when they could not be loaded. */
    suspend operator fun invoke(): List<ApiTicketingProduct>?
}

/** Each ticket that the service's products name, fetched from the backend. */
class GetTicketingProductsActionImpl(
    private val productRepository: ProductRepository,
    private val apiService: ApiService,
) : GetTicketingProductsAction {
    override suspend fun invoke(): List<ApiTicketingProduct>? {
        val products = productRepository.products {
            (apiService.getAppConfig() as? RideCreationResult.Success)?.value?.products
        } ?: return null
        return products.flatMap { it.ticketingProducts }.distinct().map { id ->
            (apiService.getTicketingProduct(id) as? RideCreationResult.Success)?.value ?: return null
        }
    }
}
