/*
 * Draws the offers sheet from an OffersUiState and reports clicks to onEvent as OffersSheetEvent
 * values. While loading it shows a message over a progress bar. After that it shows one clickable
 * row per offer, or a no-offers text when the list is empty. A Cancel button sits under both
 * states.
 */
package app.ride.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.R
import app.ride.sheets.OffersUiState
import text.asString

/** The offers sheet: its message and a progress while loading, then a row per offer; Cancel leaves it. */
@Composable
internal fun OffersSheet(state: OffersUiState, onEvent: (OffersSheetEvent) -> Unit) {
    // A Loading that is not visible stands for the hidden sheet, so nothing is drawn, not even
    // Cancel.
    if (state is OffersUiState.Loading && !state.visible) return
    Column(Modifier.fillMaxWidth()) {
        when (state) {
            is OffersUiState.Loading -> {
                Text(state.message.asString())
                LinearProgressIndicator(Modifier.fillMaxWidth())
            }
            is OffersUiState.Offers -> {
                if (state.offers.isEmpty()) Text(stringResource(R.string.offers_none))
                state.offers.forEach { offer ->
                    Column(Modifier.fillMaxWidth().clickable { onEvent(OffersSheetEvent.OfferClicked(offer.solutionId, offer.trackEvent)) }.padding(8.dp)) {
                        Text(offer.title.asString(), style = MaterialTheme.typography.titleMedium)
                        Text(offer.detail.asString())
                    }
                }
            }
        }
        TextButton(onClick = { onEvent(OffersSheetEvent.CancelClicked) }) { Text(stringResource(R.string.progress_cancel)) }
    }
}
