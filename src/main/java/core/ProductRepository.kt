package core

import com.ioki.lib.api.v1.models.ApiProduct

/**
 * The service's products, as the app configuration lists them; kept once loaded.
 */
class ProductRepository {
    @Volatile
    private var products: List<ApiProduct>? = null

    /** The products kept, or those [load] gives (kept from then on); null while none could be loaded. */
    suspend fun products(load: suspend () -> List<ApiProduct>?): List<ApiProduct>? =
        products ?: load()?.also { products = it }
}
