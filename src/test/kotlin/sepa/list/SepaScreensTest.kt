/*
 * Tests the SEPA account screens reached from the payments hub, and the sepa-feature screen. It
 * covers listing the backend's accounts, reaching the add screen, deleting after a confirmation,
 * offline errors with Retry, the mandate page or mail, and a refresh that keeps the radio
 * selection. Each test starts MainActivity through startOn with its own BackendData, so edits to
 * data show on the next load. Network switches the reported connection off and on.
 * MainActivity.destinations is a shared map that a test may override, so a copy is taken on
 * construction and put back after each test.
 */
package sepa.list

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.App
import app.res.R
import backend.BackendData
import com.ioki.lib.api.v1.models.ApiPaymentMethod
import main.MainActivity
import navigation.AddSepaDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.await
import testing.textViews
import testing.texts
import testing.click
import testing.Network
import testing.startOn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-h1000dp")
class SepaScreensTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val network = Network(app)
    private val data = BackendData.initial()
    /**
     * A copy of the destinations as the test class found them, put back by restore after each
     * test.
     */
    private val registered = MainActivity.destinations.toMap()

    @After
    fun restore() = MainActivity.destinations.putAll(registered)

    @Test
    fun theHubsSepaRowListsTheBackendsAccountsAndAddReachesTheAddScreen() {
        val activity = open()
        assertEquals(listOf("SEPA accounts", "DE89 **** 3000", "Add account"), texts(activity.window.decorView))
        val addScreen = Fragment()
        // The add destination now yields this Fragment, so the wait below compares the container's
        // fragment by identity.
        MainActivity.destinations[AddSepaDestination::class] = { addScreen }
        activity.findViewById<View>(R.id.floating_action_button)!!.performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.container) === addScreen }
    }

    @Test
    fun aConfirmedDeleteRemovesTheAccountFromTheBackendAndLeavesTheEmptyView() {
        val activity = open()
        click(activity.window.decorView, "DE89 **** 3000")
        // sheet() is the latest dialog, here the one opened by tapping the account row.
        click(sheet(), "Delete")
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue("Delete the SEPA account DE89 **** 3000?" in texts(confirm.window!!.decorView))
        // Confirming deletes the account on the backend. With no SEPA account left, the list is
        // hidden and the empty text is shown.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { "No SEPA accounts yet" in texts(activity.window.decorView) }
        assertTrue(data.paymentMethods.none { it.paymentMethodType == "sepa_debit" })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.recycler_view)!!.visibility)
    }

    @Test
    fun aFailedDeleteSaysWhyAndItsRetryLoadsTheListAgain() {
        val activity = open()
        // Going offline after the list has loaded makes the delete fail with the no-connection
        // message.
        network.online(false)
        click(activity.window.decorView, "DE89 **** 3000")
        click(sheet(), "Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { "No connection. Please check your network and try again." in texts(activity.window.decorView) }
        network.online(true)
        // An account added while the error shows proves that Retry reloads from the backend. The
        // new account appears and DE89 remains, since its delete failed.
        data.paymentMethods += ApiPaymentMethod("sepa_debit", "sepa-2", "AT61 **** 3774")
        click(activity.window.decorView, "Retry")
        await { "AT61 **** 3774" in texts(activity.window.decorView) }
        assertTrue("DE89 **** 3000" in texts(activity.window.decorView))
    }

    @Test
    fun openedOfflineTheListSaysSoAndItsRetryLoadsItOnceOnline() {
        // Starts on the hub directly instead of through open, so the network can be cut before the
        // SEPA list loads.
        val activity = start("payments")
        await { "SEPA direct debit" in texts(activity.window.decorView) }
        network.online(false)
        click(activity.window.decorView, "SEPA direct debit")
        await { "The payment options could not be loaded." in texts(activity.window.decorView) }
        network.online(true)
        click(activity.window.decorView, "Retry")
        // The add button is awaited too, as it has to be shown once the list has reloaded.
        await { "DE89 **** 3000" in texts(activity.window.decorView) && activity.findViewById<View>(R.id.floating_action_button)!!.isShown }
    }

    @Test
    fun theMandateOpensItsPageOrAMailOrSaysThatNoMailAppIsThere() {
        // sepa-2 has a mandateUrl and opens it with ACTION_VIEW. sepa-1, from the initial data,
        // opens as a mail with ACTION_SENDTO instead.
        data.paymentMethods += ApiPaymentMethod("sepa_debit", "sepa-2", "AT61 **** 3774", mandateUrl = "https://rides.example.org/mandates/sepa-2")
        val activity = open()
        val shadowApp = shadowOf(app)
        click(activity.window.decorView, "AT61 **** 3774")
        click(sheet(), "Show mandate")
        val page = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://rides.example.org/mandates/sepa-2", page.action to page.dataString)

        click(activity.window.decorView, "DE89 **** 3000")
        click(sheet(), "Show mandate")
        val mail = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "SEPA direct debit mandate: DE89 **** 3000", mail.action to mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("Mandate reference: sepa-1"))

        // checkActivities(true) makes startActivity fail for intents that no Activity resolves, so
        // the mail intent finds no app and the screen shows No mail app.
        shadowApp.checkActivities(true)
        click(activity.window.decorView, "DE89 **** 3000")
        click(sheet(), "Show mandate")
        assertTrue("No mail app" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun theFeatureScreenShowsTheStatusAndAccountsKeepsTheSelectionAndRefreshes() {
        var activity = start("sepa-feature")
        await { "DE89 **** 3000" in texts(activity.window.decorView) }
        assertEquals("SEPA direct debit", toolbar(activity).title)
        click(activity.window.decorView, "DE89 **** 3000")
        data.paymentMethods += ApiPaymentMethod("sepa_debit", "sepa-2", "AT61 **** 3774")
        // Runs the menu item with id 0, which refreshes the list here. The DE89 selection made
        // before stays checked after the new account loads.
        toolbar(activity).menu.performIdentifierAction(0, 0)
        await { "AT61 **** 3774" in texts(activity.window.decorView) }
        assertEquals(listOf(true, false), radios(activity))

        activity = start("sepa-feature")
        // A fresh start on the same data again shows the first of the two radios checked.
        await { radios(activity) == listOf(true, false) }
        network.online(false)
        toolbar(activity).menu.performIdentifierAction(0, 0)
        await { "No connection. Please check your network and try again." in texts(activity.window.decorView) }
        // A failed refresh adds (not offered) to the title as well as showing the no-connection
        // message.
        assertEquals("SEPA direct debit (not offered)", toolbar(activity).title)
    }

    private fun toolbar(activity: MainActivity) = activity.findViewById<Toolbar>(R.id.toolbar_layout)!!

    /**
     * The checked state of each visible radio button, in layout order.
     */
    private fun radios(activity: MainActivity) = textViews(activity.window.decorView).filterIsInstance<RadioButton>().map { it.isChecked }

    private fun start(screen: String) = startOn(screen, data)

    private fun open(): MainActivity {
        val activity = start("payments")
        await { "SEPA direct debit" in texts(activity.window.decorView) }
        click(activity.window.decorView, "SEPA direct debit")
        // Waits for both the fragment swap and the loaded first account, since the tests then tap
        // rows by their text.
        await { activity.supportFragmentManager.findFragmentById(R.id.container) is SepaListFragment && "DE89 **** 3000" in texts(activity.window.decorView) }
        return activity
    }

    private fun sheet() = ShadowDialog.getLatestDialog().window!!.decorView
}
