/*
 * Draws a purchase block: a title, the payment box's current state as radio rows, and a buy
 * button. The box manager owns the list and the selection. Rows forward taps to it, and the button
 * reads its ready state to call onPurchase with the chosen method.
 */
package purchase

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import payment.selector.PaymentBoxFactory
import payment.selector.PaymentBoxState
import sepa.PaymentMethod
import sepa.PurchaseType
import text.asString

/** The button under a purchase section. */
sealed interface PurchaseButton {
    /** Shown; it buys while [enabled] says so and a payment method is chosen. */
    class Visible(val enabled: () -> Boolean, val modifier: Modifier = Modifier) : PurchaseButton
}

/**
 * Buying [name] for [price]: the payment selector box for [purchaseType] (the user's stored methods
 * of a type it takes, one of them chosen) and the [button], which hands the chosen method to
 * [onPurchase].
 */
@Composable
fun PurchaseSection(
    price: String,
    name: String,
    purchaseType: PurchaseType,
    chargeable: Boolean,
    button: PurchaseButton,
    onPurchase: (PaymentMethod) -> Unit,
) {
    // Remembered without keys, so the box is made once while this section stays composed; later
    // changes to purchaseType or chargeable don't rebuild it.
    val box = remember { PaymentBoxFactory.create(purchaseType, chargeable).manager() }
    val state by box.state.collectAsState()
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Text(name, style = MaterialTheme.typography.h6)
        when (val ready = state) {
            PaymentBoxState.LoadingState -> LinearProgressIndicator(Modifier.fillMaxWidth())
            PaymentBoxState.NoPaymentMethodsState -> Text(stringResource(R.string.purchase_no_payment_method))
            // A box that can't be charged shows no rows and, since it is not ready, leaves the
            // button disabled.
            PaymentBoxState.NotChargeableState -> Unit
            is PaymentBoxState.ReadyState -> ready.items.forEach { info ->
                val selected = info.paymentMethod == ready.selectedItem.paymentMethod
                Row(
                    Modifier.fillMaxWidth().selectable(selected) { box.select(info) }.padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so that the whole row, through selectable, is the only click
                    // target.
                    RadioButton(selected = selected, onClick = null)
                    Text(info.text.asString(), Modifier.padding(start = 8.dp))
                }
            }
        }
        when (button) {
            is PurchaseButton.Visible -> {
                // Outside ReadyState the button is disabled. enabled() is called during
                // composition, so a change it reports shows only when this section recomposes.
                val ready = state as? PaymentBoxState.ReadyState
                // The label puts the price into the buy string.
                Button(
                    onClick = { ready?.let { onPurchase(it.selectedItem.paymentMethod) } },
                    modifier = button.modifier.fillMaxWidth(),
                    enabled = ready != null && button.enabled(),
                ) { Text(stringResource(R.string.purchase_buy, price)) }
            }
        }
    }
}
