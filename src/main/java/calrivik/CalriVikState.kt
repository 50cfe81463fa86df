package calrivik

import text.ErrorMessage

/** What the ticket shop shows. */
sealed class CalriVikState {
    /** The tickets are being loaded. */
    data object Loading : CalriVikState()

    /**
     * The [tickets] on sale, the one chosen ([selectedTicketId], null for none) and the values set
     * for its options, by kind and option id.
     */
    data class Loaded(
        val tickets: List<TicketModel>,
        val selectedTicketId: String?,
        val selectedOptions: Map<RatingCriteria.Kind, Map<String, Any>>,
    ) : CalriVikState()
}

/** A ticket on sale; while it is chosen, its options hold the values set for them. */
data class TicketModel(
    val id: String,
    val name: String,
    val description: String?,
    val price: ErrorMessage?,
    val purchaseOptions: List<RatingCriteria>,
    val redemptionOptions: List<RatingCriteria>,
) {
    /** Whether every option accepts the value that [selectedOptions] holds for it. */
    fun isPurchasable(selectedOptions: Map<RatingCriteria.Kind, Map<String, Any>>) =
        purchaseOptions.all { it.accepts(selectedOptions[RatingCriteria.Kind.PURCHASE]?.get(it.id)) } &&
            redemptionOptions.all { it.accepts(selectedOptions[RatingCriteria.Kind.REDEMPTION]?.get(it.id)) }
}
