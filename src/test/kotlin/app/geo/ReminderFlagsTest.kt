/*
 * Runs the two reminder actions against a private "reminders" SharedPreferences file and checks
 * that each writes true under the key its BooleanPreference was given.
 */
package app.geo

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.preferences.BooleanPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReminderFlagsTest {
    @Test
    fun `each reminder sets its own flag in the preferences`() {
        val preferences = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("reminders", Context.MODE_PRIVATE)
        PaymentReminderAcknowledger(BooleanPreference(preferences, "hasAcknowledgedPaymentMethodReminder")).invoke()
        // Comparing the whole map shows that the acknowledger wrote its own key and nothing else.
        assertEquals(mapOf("hasAcknowledgedPaymentMethodReminder" to true), preferences.all)
        TicketReminderShown(BooleanPreference(preferences, "hasShownTicketReminder")).invoke()
        // The default of false means this passes only if true was actually written.
        assertEquals(true, preferences.getBoolean("hasShownTicketReminder", false))
    }
}
