package app.paymentoptions

import text.ErrorMessage

/**
 * Each subtitle pair becomes one text view, and its optional second text goes on a new line.
 */
internal data class PaymentListItem(
    val title: ErrorMessage,
    val subtitle: List<Pair<ErrorMessage, ErrorMessage?>>,
    val onClickEvent: PaymentEvent,
    val iconId: Int,
    val subtitleFirstColorId: Int,
    val subtitleSecondColorId: Int?,
)
