/*
 * Draws the buy credits state as a column and turns clicks into actions for the view model,
 * keeping no state of its own. Two effects collect the one-shot errors and payment events for as
 * long as the screen is composed: errors feed the snackbar and events call back the host.
 */
package payment.credits

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import kotlinx.coroutines.flow.Flow
import text.ErrorMessage
import text.asString

/**
 * The packages on offer, the selected one marked, and the button that pays for it (SEPA debit or
 * PayPal). Errors show in the snackbar; each completed payment calls [onPaymentSuccessful].
 */
@Composable
fun BuyCreditsScreen(
    viewState: BuyCreditsUiState,
    snackbarHostState: SnackbarHostState,
    errors: Flow<ErrorMessage>,
    events: Flow<Unit>,
    onAction: (BuyCreditsAction) -> Unit,
    onPaymentSuccessful: () -> Unit,
) {
    val context = LocalContext.current
    // showSnackbar suspends until the snackbar is dismissed, so errors that arrive together are
    // shown one after another; keying on the flow restarts collection only if a different flow is
    // passed in.
    LaunchedEffect(errors) { errors.collect { snackbarHostState.showSnackbar(it.resolve(context)) } }
    LaunchedEffect(events) { events.collect { onPaymentSuccessful() } }
    val view = LocalView.current

    Column(Modifier.padding(16.dp)) {
        when (viewState) {
            BuyCreditsUiState.Loading -> Unit
            BuyCreditsUiState.Empty -> Text(stringResource(R.string.buy_credits_empty))
            is BuyCreditsUiState.Loaded -> {
                Text(viewState.creditBalance.asString(), fontWeight = FontWeight.Bold)
                viewState.packages.forEach { item ->
                    Text(
                        item.description.asString(),
                        Modifier.fillMaxWidth().clickable { onAction(item.action) }.padding(vertical = 12.dp),
                        fontWeight = if (item.isSelected) FontWeight.Bold else FontWeight.Normal,
                    )
                }
                // The fragment is looked up from the hosting view at click time, so the screen
                // must sit inside a fragment's view; the button stays disabled while a payment
                // runs.
                Button(
                    onClick = { onAction(BuyCreditsAction.PayClicked(view.findFragment<Fragment>())) },
                    enabled = !viewState.showProgress,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The label follows the same flag the view model uses to choose PayPal over
                    // SEPA.
                    Text(stringResource(if (viewState.paypalEnabled) R.string.buy_credits_pay_paypal else R.string.buy_credits_pay_sepa))
                }
            }
        }
    }
}
