/*
 * Drives the LogPay screens in MainActivity over StandInBackend data whose provider is LogPay. The
 * first test swaps the global DataModule and ServiceLocator, follows the add-payment-method route,
 * taps the action, and checks that the backend gained a LogPay account. The second test opens the
 * payments hub, taps the LogPay row, and flips LogPayPages.completes to change the status text.
 * Global flags are restored in finally.
 */
package app.payment.logpay

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.paypal.LogPayPaymentMethodDestination
import app.paypal.ServiceLocator
import app.paypal.ServiceLocatorImpl
import app.res.AppContext
import app.res.R
import backend.BackendData
import backend.StandInBackend
import com.ioki.lib.api.v1.models.ApiProvider
import kotlinx.coroutines.runBlocking
import locale.LocaleModule
import logpay.LogPayPages
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.getOrNull
import storage.DataModule
import testing.await
import testing.click
import testing.texts
import testing.startOn

@RunWith(RobolectricTestRunner::class)
class LogPayScreensTest {

    /**
     * Taps the LogPay action, drains the main looper, and returns the status text for comparison
     * with a string resource.
     */
    private fun MainActivity.tapAction(): String {
        findViewById<Button>(R.id.logpay_action)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return findViewById<TextView>(R.id.logpay_status)!!.text.toString()
    }

    @Test
    fun routerSendsAUserWithoutLogPayToAddItWhichRegistersTheAccount() {
        val data = BackendData.initial().apply { provider = ApiProvider.a_2.LOGPAY }
        // ServiceLocatorImpl is given DataModule.get() when built, so the DataModule swap has to
        // come first.
        DataModule.instance = DataModule(StandInBackend(ApplicationProvider.getApplicationContext(), data).service)
        ServiceLocator.instance = ServiceLocatorImpl(AppContext.get(), LocaleModule.get(), DataModule.get())
        val route = ServiceLocator.get().getAddPaymentMethodScreenAction()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The route's answer must be non-null, and navigating to it opens the screen that adds
        // LogPay.
        activity.navigate(runBlocking { route(PaymentMethodType.Sepa) }.getOrNull()!!)
        shadowOf(Looper.getMainLooper()).idle()

        activity.tapAction()
        // The status shows logpay_added only after the registration finishes, so the test waits
        // for it.
        await { activity.findViewById<TextView>(R.id.logpay_status)!!.text.toString() == activity.getString(R.string.logpay_added) }
        assertTrue(data.user.hasLogPayAccount)
        // Once the account exists, a second route call for Sepa gives
        // LogPayPaymentMethodDestination.
        assertEquals(LogPayPaymentMethodDestination(PaymentMethodType.Sepa), runBlocking { route(PaymentMethodType.Sepa) }.getOrNull())
    }

    @Test
    fun theHubsLogPayRowOpensTheManageScreenWhichOpensLogPaysPage() {
        val data = BackendData.initial().apply { provider = ApiProvider.a_2.LOGPAY }
        val activity = startOn("payments", data)
        // The hub row appears only after loading, so the test waits for its text before clicking
        // it by label.
        await { "LogPay account" in texts(activity.window.decorView) }
        click(activity.window.decorView, "LogPay account")

        // While completes is false, the action reports the account as not completed.
        assertEquals(activity.getString(R.string.logpay_not_completed), activity.tapAction())
        LogPayPages.completes = true
        try {
            // completes is global, so finally restores false even if this assertion fails.
            assertEquals(activity.getString(R.string.logpay_completed), activity.tapAction())
        } finally {
            LogPayPages.completes = false
        }
    }
}
