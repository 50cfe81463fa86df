/*
 * Exercises the payments hub screen under Robolectric. The US English locale and the 1000dp screen
 * height are pinned, and the expected money and date texts depend on that locale. Each test starts
 * the app on the payments screen against a BackendData instance and then checks several things:
 * the listed options, navigation from rows and from the credits dialog, reloads triggered by
 * fragment results, offline errors with Retry, the info dialog and leaving the screen.
 * Destinations are replaced per test through MainActivity.destinations. Analytics are checked by
 * scanning Robolectric's captured log lines.
 */
package app.paymentoptions

import android.app.AlertDialog
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.App
import app.res.R
import backend.BackendData
import com.ioki.lib.api.v1.models.ApiMoney
import com.ioki.lib.api.v1.models.ApiPersonalDiscount
import com.ioki.lib.api.v1.models.ApiProvider
import com.ioki.lib.api.v1.models.ApiPurchasedCreditPackage
import destinations.CardsDestination
import destinations.CreditsDestination
import destinations.DiscountsDestination
import destinations.InvoicesDestination
import destinations.PaypalDestination
import destinations.RedeemDestination
import destinations.TransactionsDestination
import main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.await
import testing.texts
import testing.click
import testing.Network
import testing.startOn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-h1000dp")
class PaymentsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val network = Network(app)
    private val data = BackendData.initial()
    private val registered = MainActivity.destinations.toMap()

    /**
     * Puts the saved entries back after each test, which undoes every destination a test replaced.
     */
    @After
    fun restore() = MainActivity.destinations.putAll(registered)

    @Test
    fun rowsShowTheBackendsOptionsInOrder() {
        // Adds a pass, so the "Passes" row shows its name and its validity start formatted as a US
        // date.
        data.personalDiscounts += ApiPersonalDiscount("pass-1", "monthly-pass", "2025-01-15T10:00:00Z")
        val activity = start()
        // Rows appear as title and subtitle pairs. The €5.00 balance comes from the initial
        // BackendData.
        assertEquals(
            listOf(
                "Credit cards", "Pay with your cards", "SEPA direct debit", "Pay from your bank account",
                "PayPal", "Pay with your PayPal account", "Credits", "Balance: €5.00",
                "Passes", "monthly-pass\nValid from Jan 15, 2025",
            ),
            texts(activity.view(R.id.recycler_view)),
        )
        // Once loading finishes the progress bar is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.view<View>(R.id.app_progress_bar).visibility)
        assertTrue(tracked("ScreenViewed"))
    }

    @Test
    fun rowsAndSheetOptionsOpenTheirScreensAndBackLeaves() {
        // A separate backend whose provider is the `LOGPAY` value. The first tap path below relies
        // on this for its account row.
        val logPay = BackendData.initial().apply { provider = ApiProvider.a_2.LOGPAY }
        val activity = start(logPay)
        // Each entry pairs the texts to tap with the destination they must reach. For the two-step
        // credits paths, the first tap opens a dialog offering "Redeem code", "Buy credits" and
        // "Close", and the second tap picks an option inside it.
        val taps = listOf(
            listOf("LogPay account") to TransactionsDestination, listOf("Credit cards") to CardsDestination,
            listOf("SEPA direct debit") to InvoicesDestination, listOf("PayPal") to PaypalDestination,
            listOf("Passes") to DiscountsDestination, listOf("Credits", "Buy credits") to CreditsDestination,
            listOf("Credits", "Redeem code") to RedeemDestination,
        )
        for ((path, destination) in taps) {
            // A fresh Fragment per destination lets the identity check below prove that this exact
            // destination was opened.
            val screen = Fragment()
            MainActivity.destinations[destination::class] = { screen }
            click(activity.root, path[0])
            if (path.size > 1) {
                val sheet = ShadowDialog.getLatestDialog().window!!.decorView
                assertEquals(listOf("Redeem code", "Buy credits", "Close"), texts(sheet))
                click(sheet, path[1])
            }
            await { activity.supportFragmentManager.findFragmentById(R.id.container) === screen }
            // A back press from each opened screen must return to PaymentsFragment, so every row's
            // back navigation is checked as well.
            activity.onBackPressedDispatcher.onBackPressed()
            await { activity.supportFragmentManager.findFragmentById(R.id.container) is PaymentsFragment }
        }
        // After the loop the hub is still showing. One more back press must finish the activity
        // and log BackPressed.
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(tracked("BackPressed") && activity.isFinishing)
    }

    @Test
    fun resultsOfOpenedScreensReloadAndAFailedLoadOffersRetry() {
        val activity = start()
        // A purchased package of 1000 cents is added on the backend. The credits screen's result
        // key is then fired as if that screen had closed, and the hub must reload: the initial
        // €5.00 plus €10.00 reads €15.00.
        data.purchasedCreditPackages += ApiPurchasedCreditPackage(2, ApiMoney(1000, "EUR"))
        activity.supportFragmentManager.setFragmentResult("credits-fragment-bundle", Bundle())
        await { "Balance: €15.00" in texts(activity.root) }

        // With the network off, a different result key triggers a reload that fails. The list is
        // emptied and Retry shows with the connection message.
        network.online(false)
        activity.supportFragmentManager.setFragmentResult("personal-discounts-fragment-bundle", Bundle())
        await { "Retry" in texts(activity.root) }
        assertTrue("No connection. Please check your network and try again." in texts(activity.root))
        assertEquals(0, activity.view<ViewGroup>(R.id.recycler_view).childCount)

        // Retry after reconnecting reloads the same backend, so the €15.00 balance comes back.
        network.online(true)
        click(activity.root, "Retry")
        await { "Balance: €15.00" in texts(activity.root) }
    }

    @Test
    fun startedOfflineItSaysSoAndItsRetryLoadsOnceOnline() {
        // Going offline before startOn makes the very first load fail. This is why `start`, which
        // waits for list rows, is not used here.
        network.online(false)
        val activity = startOn("payments", data)
        await { "No connection. Please check your network and try again." in texts(activity.root) }
        network.online(true)
        click(activity.root, "Retry")
        await { "Balance: €5.00" in texts(activity.root) }
    }

    @Test
    fun infoShowsThePromoWhoseOkReloadsAndTheBackArrowLeaves() {
        val activity = start()
        val toolbar = activity.view<Toolbar>(R.id.toolbar_layout)
        // Runs the toolbar's info menu item as a tap would, then idles the looper so the dialog is
        // shown.
        toolbar.menu.performIdentifierAction(R.id.payments_info, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The purchases are emptied before OK is pressed. Seeing "No credits yet" afterwards
        // proves that OK reloaded the data.
        data.purchasedCreditPackages.clear()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { "No credits yet" in texts(activity.root) }

        // The toolbar's navigation button is found by its "Back" content description. `single`
        // fails if there is none or more than one.
        val back = ArrayList<View>().also { toolbar.findViewsWithText(it, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        back.single().performClick()
        // The arrow logs BackTapped, which is distinct from the BackPressed event of the system
        // back press.
        await { tracked("BackTapped") && activity.isFinishing }
    }

    /**
     * Defaults to the shared `data` and waits only until the list has its first row.
     */
    private fun start(backend: BackendData = data): MainActivity {
        val activity = startOn("payments", backend)
        await { activity.view<ViewGroup>(R.id.recycler_view).childCount > 0 }
        return activity
    }

    private fun <V : View> MainActivity.view(id: Int): V = findViewById<V>(id)!!

    private val MainActivity.root get() = window.decorView

    /**
     * True if any captured log line starts with "Tracked ", then the event name, then a space. The
     * trailing space stops a longer event name with the same start from matching.
     */
    private fun tracked(event: String) = ShadowLog.getLogs().any { it.msg.startsWith("Tracked $event ") }
}
