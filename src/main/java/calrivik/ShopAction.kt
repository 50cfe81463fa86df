package calrivik

import sepa.PaymentMethod

/** What the user does in the ticket shop. */
sealed interface ShopAction {
    /** Chose the ticket [ticketId], or chose it again to see all tickets. */
    data class TicketClicked(val ticketId: String) : ShopAction

    /** Set an option to [value] in place. */
    data class OptionValueChanged(val optionId: String, val value: Any, val kind: RatingCriteria.Kind) : ShopAction

    /** Asked to pick a day, one that [constraint] allows, for an option holding [currentValue] so far. */
    data class DateConstraintChanged(
        val optionId: String,
        val currentValue: Long?,
        val title: String,
        val constraint: RatingCriteria.Day.DateConstraint,
        val kind: RatingCriteria.Kind,
    ) : ShopAction

    /** Asked to pick the last day of a span that holds [pickerValue] so far. */
    data class PickerOpened(val optionId: String, val pickerValue: IntRange?, val title: String, val kind: RatingCriteria.Kind) : ShopAction

    /** Asked to choose a place for an option. */
    data class OptionClicked(val optionId: String, val kind: RatingCriteria.Kind) : ShopAction

    /** Buys the ticket [ticketId] with [paymentMethod]. */
    data class ProductSelected(val paymentMethod: PaymentMethod, val ticketId: String) : ShopAction
}
