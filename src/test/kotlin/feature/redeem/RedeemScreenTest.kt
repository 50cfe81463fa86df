/*
 * Tests the redeem screen, reached from payments through the Credits dialog, against BackendData
 * whose amounts are checked after each code. Codes go in through enter, which sets a field and
 * clicks its button, and each answer is read from a panel as title and body joined by a newline.
 * Network switches connectivity to test the failure and retry path. A separate voucher section
 * lists redeemed codes and still does after the cache module is replaced.
 */
package feature.redeem

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import app.App
import app.res.R
import backend.BackendData
import com.ioki.lib.api.v1.models.ApiMoney
import main.MainActivity
import modules.CacheModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import testing.await
import testing.texts
import testing.click
import testing.Network
import testing.startOn

/**
 * Runs with US English and a 1000dp-tall screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-h1000dp")
class RedeemScreenTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Switches the connection off and on for the failure and retry case.
     */
    private val network = Network(app)
    private val data = BackendData.initial()

    @Test
    fun promoCodesGiveCreditsOrAPassAndThePaymentOptionsReload() {
        val activity = start()
        // Spaces around the code are accepted.
        enter(activity, R.id.redeem_code, R.id.redeem_button, " WELCOME5 ")
        await { panel(activity, R.id.redeem_panel) == "Code redeemed\n€5.00 added to your credits\nBalance: €10.00" }
        // Amounts are in cents: 1000 matches the €10.00 balance the panel shows after €5.00 was
        // added.
        assertEquals(1000, data.purchasedCreditPackages.sumOf { it.balance.amount })
        // A successful code clears the field.
        assertEquals("", activity.v<EditText>(R.id.redeem_code).text.toString())

        enter(activity, R.id.redeem_code, R.id.redeem_button, "PASSFORFREE")
        // Today's date in the localized medium style and the system zone, as the pass's start
        // date.
        val today = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(ZoneId.systemDefault()).format(Instant.now())
        await { panel(activity, R.id.redeem_panel) == "Code redeemed\nPass monthly-pass, valid from $today" }
        assertEquals(listOf("monthly-pass"), data.personalDiscounts.map { it.personalDiscountTypeId })

        // Back on the payments screen, the raised balance must show.
        activity.onBackPressedDispatcher.onBackPressed()
        await { "Balance: €10.00" in texts(activity.window.decorView) }
    }

    @Test
    fun anEmptyUnknownOrUnsentCodeShowsItsErrorAndRetryRedeemsIt() {
        val activity = start()
        // The retry button lives inside the redeem panel.
        val retry = activity.v<View>(R.id.redeem_panel).v<View>(R.id.panel_retry)
        // A blank code counts as empty.
        enter(activity, R.id.redeem_code, R.id.redeem_button, "  ")
        await { panel(activity, R.id.redeem_panel) == "Code not redeemed\nPlease enter a code." }
        enter(activity, R.id.redeem_code, R.id.redeem_button, "NOPE")
        await { panel(activity, R.id.redeem_panel) == "Code not redeemed\nThis code is not valid" }
        // No retry for a code the backend refuses.
        assertFalse(retry.isVisible)

        network.online(false)
        enter(activity, R.id.redeem_code, R.id.redeem_button, "WELCOME5")
        // Without a connection, the answer offers a retry.
        await { panel(activity, R.id.redeem_panel) == "Code not redeemed\nNo connection. Please check your network and try again." }
        assertTrue(retry.isVisible)
        network.online(true)
        // Retry sends the same code again once back online.
        retry.performClick()
        await { panel(activity, R.id.redeem_panel).startsWith("Code redeemed\n") }

        activity.v<View>(R.id.redeem_panel).v<View>(R.id.panel_close).performClick()
        // A second of looper time lets the closing panel hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.v<View>(R.id.redeem_panel).isVisible)
    }

    @Test
    fun theNextAnswersPanelShowsAfterTheFirst() {
        val activity = start()
        enter(activity, R.id.redeem_code, R.id.redeem_button, "NOPE")
        await { panel(activity, R.id.redeem_panel) == "Code not redeemed\nThis code is not valid" }
        // After a second of looper time, a second answer must show the panel again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        enter(activity, R.id.redeem_code, R.id.redeem_button, "WELCOME5")
        await { panel(activity, R.id.redeem_panel).startsWith("Code redeemed\n") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.v<View>(R.id.redeem_panel).isVisible)
    }

    @Test
    fun voucherCodesJoinTheUsersListOfCodesRedeemed() {
        // Worth 1000 cents, with no pass.
        data.redeemableCodes["GIFT10"] = BackendData.Redeemable(ApiMoney(1000, "EUR"), null)
        val activity = start()
        await { activity.v<View>(R.id.voucher_section).isVisible }
        assertTrue(activity.v<View>(R.id.redeem_codes_empty).isVisible)
        enter(activity, R.id.voucher_code, R.id.voucher_button, " ")
        await { "Please enter a code." in texts(activity.window.decorView) }

        // Lower case with a leading space is accepted; the panel shows the code as GIFT10. Credits
        // go from 500 to 1500.
        enter(activity, R.id.voucher_code, R.id.voucher_button, " gift10")
        await { panel(activity, R.id.voucher_panel) == "Code redeemed\nGIFT10" }
        assertEquals(1500, data.purchasedCreditPackages.sumOf { it.balance.amount })
        // Entries start with the code followed by " · ".
        await { activity.v<TextView>(R.id.redeem_codes).text.startsWith("GIFT10 · ") }
        assertFalse(activity.v<View>(R.id.redeem_codes_empty).isVisible)

        // The same voucher code cannot be redeemed twice.
        enter(activity, R.id.voucher_code, R.id.voucher_button, "GIFT10")
        await { panel(activity, R.id.voucher_panel) == "Code not redeemed\nThis code is not valid" }
        activity.v<View>(R.id.voucher_panel).v<View>(R.id.panel_close).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(activity.v<View>(R.id.voucher_panel).isVisible)

        // A fresh cache module and a new activity must still list GIFT10.
        CacheModule.instance = CacheModule()
        val later = start()
        await { later.v<TextView>(R.id.redeem_codes).text.startsWith("GIFT10 · ") }
    }

    /**
     * Opens payments, taps Credits, picks Redeem code in the dialog and waits for RedeemFragment
     * to hold the container.
     */
    private fun start(): MainActivity {
        val activity = startOn("payments", data)
        await { "Credits" in texts(activity.window.decorView) }
        click(activity.window.decorView, "Credits")
        click(ShadowDialog.getLatestDialog().window!!.decorView, "Redeem code")
        await { activity.supportFragmentManager.findFragmentById(R.id.container) is RedeemFragment }
        return activity
    }

    private fun enter(activity: MainActivity, field: Int, button: Int, code: String) {
        activity.v<EditText>(field).setText(code)
        activity.v<View>(button).performClick()
    }

    /**
     * Title and body of the panel, joined by a newline.
     */
    private fun panel(activity: MainActivity, id: Int) = activity.v<View>(id).let {
        "${it.v<TextView>(R.id.panel_title).text}\n${it.v<TextView>(R.id.panel_body).text}"
    }

    /**
     * Non-null lookup; throws if the id is not in the activity.
     */
    private fun <V : View> MainActivity.v(id: Int): V = findViewById<V>(id)!!

    private fun <V : View> View.v(id: Int): V = findViewById<V>(id)!!
}
