/*
 * Renders the booking sheet from one BookingSheetModel and keeps no state of its own: nothing
 * while the state is Initial, otherwise the title with a close button, the header, the price, the
 * pickup countdown and one button per payment method. Clicks go back through the callbacks that
 * the details carry.
 */
package app.ride.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.geo.InquiryCountdown
import app.paypal.PaymentMethodFormatter
import app.res.R
import app.ride.booking.model.BookingSheetModel
import app.ride.booking.model.BookingUiState
import text.asString

/** The booking sheet: the ride's product, route, price and pickup countdown, and a button per payment method to book with. */
@Composable
internal fun BookingSheetContent(model: BookingSheetModel) {
    // In the Initial state nothing is drawn, so the details are only read once the state is Ready.
    if (model.uiState == BookingUiState.Initial) return
    val details = model.details
    Column(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(details.title.asString(), Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            TextButton(onClick = details.onClose) { Text(stringResource(R.string.booking_close)) }
        }
        Text(details.header.asString())
        // While the price loads, the loading text replaces any price; a null price gives an empty
        // line.
        Text(if (details.isPriceLoading) stringResource(R.string.booking_price_loading) else details.price?.asString().orEmpty())
        when (val countdown = details.countdown) {
            InquiryCountdown.Idle -> Unit
            InquiryCountdown.Infinite -> Text(stringResource(R.string.booking_pickup_open))
            is InquiryCountdown.Limited -> {
                // The delay is added before rounding up to whole minutes: 61 s left with 0 delay
                // gives (61 + 59) / 60 = 2 minutes, and zero or less shows pickup now.
                val seconds = countdown.timeRestInSec + countdown.delayInSec
                Text(if (seconds <= 0) stringResource(R.string.booking_pickup_now) else stringResource(R.string.booking_pickup_in, (seconds + 59) / 60))
                // The bar shows the share of the whole time still left, so 30 s of 120 gives 0.25;
                // timeInSec is held to at least 1 to avoid dividing by zero.
                LinearProgressIndicator({ countdown.timeRestInSec / countdown.timeInSec.coerceAtLeast(1).toFloat() }, Modifier.fillMaxWidth())
            }
        }
        Text(stringResource(R.string.booking_pay_with))
        val formatter = PaymentMethodFormatter()
        model.items.forEach { method ->
            TextButton(onClick = { details.onSelectPayment(method) }) { Text(formatter.format(method).asString()) }
        }
    }
}
