package paypal

import app.res.R
import com.ioki.lib.api.v1.models.ApiPersonalDiscount
import text.ErrorMessage
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** Formats the user's passes (personal discounts) as the lines the passes row shows: the pass and since when it holds. */
class TicketShopState {
    fun format(discounts: List<ApiPersonalDiscount>): List<Pair<ErrorMessage, ErrorMessage?>> = discounts.map { discount ->
        val validFrom = Instant.parse(discount.validFrom).atZone(ZoneId.systemDefault()).toLocalDate()
        ErrorMessage.fromString(discount.personalDiscountTypeId) to
            ErrorMessage.fromRes(R.string.payments_pass_valid_from, DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(validFrom))
    }
}
