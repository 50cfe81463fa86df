/*
 * Formats a credit balance with the action from ServiceLocator under a pinned en-US locale. 1250
 * units of EUR must read €12.50 once resolved against the application context.
 */
package app.paypal

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sepa.CreditBalance

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class MoneyFormatterTest {

    @Test
    fun moneyIsFormattedInTheDevicesLocale() {
        val text = ServiceLocator.get().formatMoneyAction()(CreditBalance(1250, "EUR"))

        assertEquals("€12.50", text.resolve(ApplicationProvider.getApplicationContext()))
    }
}
