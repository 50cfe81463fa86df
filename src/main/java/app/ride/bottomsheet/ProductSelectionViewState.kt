package app.ride.bottomsheet

import app.ride.model.Product

/**
 * Holds the chosen and current product for the product step; either may be null, and only the
 * chosen one counts for hasSelectedProduct.
 */
data class ProductSelectionViewState(
    val selectedProduct: Product?,
    val currentProduct: Product?,
) {
    fun hasSelectedProduct(): Boolean {
        return selectedProduct != null
    }
}
