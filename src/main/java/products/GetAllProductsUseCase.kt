package products

import app.api.service.ApiService
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiRatingCriterion
import result.OperationResult
import result.ResultMapper

/**
 * Gets the service's products, as the backend's app configuration lists them.
 */
class GetAllProductsUseCase(private val apiService: ApiService) {

    /** A product, the criteria its finished rides are rated by, and what the rider sees it called. */
    data class Product(val id: String, val ratingCriteria: List<ApiRatingCriterion>, val name: String)

    suspend fun execute(): OperationResult<RideCreationResult.Failure, List<Product>> =
        when (val result = apiService.getAppConfig()) {
            is RideCreationResult.Success -> ResultMapper.success(result.value.products.map { Product(it.getId(), it.ratingCriteria, it.name) })
            is RideCreationResult.Failure -> ResultMapper.failure(result)
        }
}
