package app.paymentoptions

import text.ErrorMessage

/**
 * Each subtitle pair becomes one text view, and its optional second text goes on a new line.
 */
data class PaymentListItem(
    val title: ErrorMessage,
    val subtitle: List<Pair<ErrorMessage, ErrorMessage?>>,
    val onClickEvent: PaymentEvent,
    val iconId: Int,
    val subtitleFirstColorId: Int,
    val subtitleSecondColorId: Int?,
) {
    /**
     * The state mapper's spelling: the footers are the subtitle lines, backgroundColor and tint the
     * colours of their first and second texts.
     */
    constructor(
        title: ErrorMessage,
        onClickEvent: PaymentEvent,
        iconId: Int,
        footers: List<Pair<ErrorMessage, ErrorMessage?>>,
        backgroundColor: Int,
        tint: Int?,
    ) : this(title, footers, onClickEvent, iconId, backgroundColor, tint)
}
