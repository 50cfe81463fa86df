package ride

import com.ioki.lib.api.v1.models.ApiProduct
import java.time.Duration

/**
 * Reads values a ride inquiry answers for a product.
 */
class OptionsState private constructor() {
    companion object {
        /** The pickup delay the server gives in seconds; it means the same for every product. */
        fun map(product: ApiProduct, delay: Int): Duration = Duration.ofSeconds(delay.toLong())
    }
}
