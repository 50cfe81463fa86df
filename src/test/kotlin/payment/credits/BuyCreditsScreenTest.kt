/*
 * Drives the credits purchase screen, which is Compose content inside MainActivity's container,
 * against a backend built over BackendData. openBuyCredits goes to the payments hub, taps Credits
 * and then Buy credits in the dialog, and waits for the default package. Compose content is read
 * and clicked through its merged semantics nodes. The hub and its dialog are views, so they go
 * through the view tree instead. Purchases land in the shared data, and tracking is checked in the
 * log.
 */
package payment.credits

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.res.R
import backend.BackendData
import com.braintreepayments.api.PayPalStandIn
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.await
import testing.startOn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-h1000dp")
class BuyCreditsScreenTest {
    private val data = BackendData.initial()
    private lateinit var activity: MainActivity

    @Test
    fun packageBoughtBySepaDebitRaisesTheHubsBalance() {
        // With sepa_debit among the types, the screen offers Pay by SEPA direct debit. The
        // expected list fixes the order of every label the semantics tree shows.
        data.paymentMethodTypes = listOf("card", "sepa_debit", BackendData.SERVICE_CREDITS)
        openBuyCredits()
        assertEquals(
            listOf("€22.00", "Selected: €20.00 (€22.00 in credits)", "€50.00 (€55.00 in credits)", "Pay by SEPA direct debit", "Back", "Buy credits"),
            texts())
        click("€50.00 (€55.00 in credits)")

        click("Pay by SEPA direct debit")
        // Amounts are in cents. The €55.00 of credits from the €50.00 package plus the 500 already
        // held in data make 6000, which the hub shows as Balance: €60.00.
        await { data.purchasedCreditPackages.sumOf { it.balance.amount } == 6000 }
        click("Back")
        await { "Balance: €60.00" in viewTexts(activity.window.decorView) }
        // Tracking is checked through log lines that start with Tracked followed by the event
        // name.
        assertTrue(tracked("BuyCreditsScreenViewedEvent") && tracked("BuyCreditsBackPressedEvent"))
    }

    @Test
    fun payPalPaymentIsCancelledUnlessApprovedAtPayPal() {
        openBuyCredits()
        click("Pay with PayPal")
        await { "The purchase was cancelled." in texts() }
        // Without an approved nonce, the PayPal flow ends cancelled and nothing is bought. The one
        // package left is the one data starts with.
        assertEquals(1, data.purchasedCreditPackages.size)

        // approvedNonce is static, so the finally block resets it to keep later PayPal payments in
        // other tests from being approved.
        PayPalStandIn.approvedNonce = "paypal-nonce-1"
        try {
            click("Pay with PayPal")
            await { data.purchasedCreditPackages.size == 2 }
        } finally {
            PayPalStandIn.approvedNonce = null
        }
    }

    private fun openBuyCredits() {
        activity = startOn("payments", data)
        await { "Credits" in viewTexts(activity.window.decorView) }
        clickView(activity.window.decorView, "Credits")
        clickView(ShadowDialog.getLatestDialog().window!!.decorView, "Buy credits")
        await { "Selected: €20.00 (€22.00 in credits)" in texts() }
    }

    /**
     * Matches on the message prefix, so any log line for the event counts, whatever follows the
     * name.
     */
    private fun tracked(event: String) = ShadowLog.getLogs().any { it.msg.startsWith("Tracked $event") }

    /**
     * The Compose root is the first child of the container's first child. If either cast fails,
     * the list is empty rather than an error, so await keeps polling.
     */
    private fun nodes() = ((activity.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as? ViewGroup)
        ?.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    /**
     * A node's labels are its texts followed by its content descriptions, so a node labelled only
     * by a description can also be clicked.
     */
    private fun labels(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts() = nodes().flatMap(::labels)

    private fun click(label: String) {
        // The first clickable node that carries the label is clicked, and idling then runs what
        // the click posted.
        nodes().first { SemanticsActions.OnClick in it.config && label in labels(it) }.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun viewTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun clickView(root: View, text: String) {
        // Clicks the first touchable view under root whose subtree shows the text.
        root.touchables.first { text in viewTexts(it) }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
