/*
 * Row model for one card: display text, subtext, delete flag and callback, with a fixed
 * credit-card icon.
 */
package app.payment.methods

import icons.MaterialDesignIconRes
import text.ErrorMessage

internal data class CreditCardItem(
    val text: ErrorMessage,
    val subText: ErrorMessage,
    val isDeleteEnabled: Boolean,
    val onDeleteClicked: () -> Unit
) {

    val iconRes: Int = MaterialDesignIconRes.creditCard
}
