/*
 * Buys a day ticket in the shop screen, reading the Compose semantics tree of the container's
 * content. Under US English and a 2000dp-tall screen, the test picks the day ticket, sees the
 * other product hidden and buying blocked while a day is "Required", adds an adult, chooses the
 * SEPA account and a day, then buys. The purchase is checked both in the backend data's vouchers
 * and in the toast. The helpers lay out and idle before reading nodes, and click idles after each
 * action so its effects settle.
 */
package calrivik

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.res.R
import backend.BackendData
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import testing.await
import testing.startOn

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS-h2000dp")
class ShopScreenTest {
    private val data = BackendData.initial()
    /**
     * Set at the start of the test, before any helper reads nodes.
     */
    private lateinit var activity: MainActivity

    @Test
    fun dayTicketIsBoughtBySepaOnceItsRequiredDayIsSet() {
        activity = startOn("shop", data)
        await { "Day ticket" in texts() && "Single ticket" in texts() }

        click("Day ticket")
        await { "DE89 **** 3000" in texts() }
        // Choosing the day ticket hides the other product, and until a day is set buying stays
        // disabled.
        assertTrue("Single ticket" !in texts() && "Required" in texts() && disabled("Buy for €8.60"))

        click("More: Adults")
        click("DE89 **** 3000")
        click("Choose a day")
        val day = LocalDate.now().plusDays(1)
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // updateDate takes a zero-based month, hence the minus one.
            updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        await { "Required" !in texts() && !disabled("Buy for €8.60") }
        // "2" is the adults count after the More: Adults click.
        assertTrue("2" in texts())

        click("Buy for €8.60")
        // Waits until the backend holds two vouchers and the shop shows its list again; the new
        // voucher is the last.
        await { data.vouchers.size == 2 && "Single ticket" in texts() }
        val voucher = data.vouchers.last()
        assertEquals(listOf("day-ticket", "sepa_debit", "sepa-1"), listOf(voucher.productId, voucher.paymentMethod?.paymentMethodType, voucher.paymentMethod?.id))
        assertEquals("Your ticket is bought.", ShadowToast.getTextOfLatestToast())
    }

    /** Laid out first: Robolectric draws nothing, and Compose measures a changed screen when it is drawn. */
    private fun nodes() = ((activity.findViewById<ViewGroup>(R.id.container)!!.getChildAt(0) as? ViewGroup)
        ?.getChildAt(0) as? ViewRootForTest)?.apply { view.requestLayout(); shadowOf(Looper.getMainLooper()).idle() }?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    /**
     * Content descriptions count as labels too, for elements without text.
     */
    private fun labels(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts() = nodes().flatMap(::labels)

    /**
     * The first clickable node carrying the label; throws when none does.
     */
    private fun clickable(label: String) = nodes().first { SemanticsActions.OnClick in it.config && label in labels(it) }

    private fun disabled(label: String) = SemanticsProperties.Disabled in clickable(label).config

    private fun click(label: String) {
        clickable(label).config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
