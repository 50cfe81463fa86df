/*
 * Drives the credit-card list screen end to end under Robolectric. Each test opens the app on its
 * payments hub, taps into the card list, and checks rows, the delete dialog, failure messages and
 * add-card navigation against a BackendData instance that the tests read and change directly. The
 * shared `start` helper waits until the list has rows and its progress bar is hidden, so each test
 * that calls it begins from a loaded list. Navigation targets are swapped through
 * MainActivity.destinations, and `restore` puts the saved map back after each test so a replaced
 * destination does not reach later tests.
 */
package app.payment.methods

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.App
import app.res.R
import backend.BackendData
import main.MainActivity
import navigation.AddCreditCardDestination
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.await
import testing.texts
import testing.Network
import testing.startOn
import testing.click

@RunWith(RobolectricTestRunner::class)
class CreditCardsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val network = Network(app)
    private val data = BackendData.initial()
    /**
     * Snapshot of the destination map taken before any test edits it. `restore` clears the map and
     * refills it from this copy, which undoes both added and replaced entries.
     */
    private val registered = MainActivity.destinations.toMap()

    @After
    fun restore() = MainActivity.destinations.run { clear(); putAll(registered) }

    @Test
    fun theHubsCardsRowListsTheBackendsCards() {
        // The single card row's texts as `texts` returns them: the brand, the masked number text
        // and the delete button's caption.
        assertEquals(listOf("Visa", "Card number Visa (*4242)", "Delete"), texts(start().view(R.id.recycler_view)))
    }

    @Test
    fun aConfirmedDeleteRemovesTheCardFromTheBackend() {
        val activity = start()
        // Cancelling first shows that the negative button leaves the backend untouched, so both
        // stored methods are still there.
        delete(activity, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(2, data.paymentMethods.size)
        delete(activity, DialogInterface.BUTTON_POSITIVE)
        // The row and the backend entry go away asynchronously, so both are polled in one
        // condition. Afterwards only the SEPA account is left.
        await { activity.view<ViewGroup>(R.id.recycler_view).childCount == 0 && data.paymentMethods.size == 1 }
        assertEquals(listOf("sepa-1"), data.paymentMethods.map { it.id })
    }

    @Test
    fun aFailedDeleteRestoresTheCardWithItsMessage() {
        val activity = start()
        // While offline the delete fails. The decor view shows the connection message, and the
        // list still starts with the Visa row, so the card was restored.
        network.online(false)
        delete(activity, DialogInterface.BUTTON_POSITIVE)
        await { "No connection: the card was not deleted." in texts(activity.window.decorView) }
        assertEquals("Visa", texts(activity.view(R.id.recycler_view)).first())

        // Back online, the card is removed from the backend directly. A delete confirmed from the
        // screen then fails with the card-specific message instead of the connection one, and the
        // row is again restored.
        network.online(true)
        data.paymentMethods.removeIf { it.id == "card-1" }
        delete(activity, DialogInterface.BUTTON_POSITIVE)
        await { "Visa could not be deleted." in texts(activity.window.decorView) }
        assertEquals("Visa", texts(activity.view(R.id.recycler_view)).first())
    }

    @Test
    fun addCardGoesToTheAddCardScreen() {
        val screen = Fragment()
        MainActivity.destinations[AddCreditCardDestination::class] = { screen }
        val activity = start()
        activity.view<View>(R.id.add_card).performClick()
        await { activity.supportFragmentManager.findFragmentById(R.id.container) === screen }
    }

    /**
     * Opens the payments hub and taps its "Credit cards" row. It waits for CreditCardsFragment in
     * the container, then for at least one list row with the progress bar no longer shown.
     */
    private fun start(): MainActivity {
        val activity = startOn("payments", data)
        await { "Credit cards" in texts(activity.window.decorView) }
        click(activity.window.decorView, "Credit cards")
        await { activity.supportFragmentManager.findFragmentById(R.id.container) is CreditCardsFragment }
        await { activity.view<ViewGroup>(R.id.recycler_view).childCount > 0 && !activity.view<View>(R.id.app_progress_bar).isShown }
        return activity
    }

    /** Taps the card's delete and answers the dialog, which names the card, with [button]. */
    private fun delete(activity: MainActivity, button: Int) {
        // Waiting for the button to be enabled lets this helper be called again right after an
        // earlier answer, as the failed-delete test does.
        await { activity.view<View>(R.id.delete_button).isEnabled }
        activity.view<View>(R.id.delete_button).performClick()
        // Robolectric records the most recently shown dialog. The cast fails the test if the tap
        // showed anything other than an AndroidX AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Delete card", "Do you want to delete Visa?", "Cancel", "Delete"), texts(dialog.window!!.decorView))
        dialog.getButton(button).performClick()
        // Draining the main looper runs the work posted by the button click before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The non-null assertion makes a missing id fail right here instead of at a later use.
     */
    private fun <V : View> MainActivity.view(id: Int): V = findViewById<V>(id)!!
}
