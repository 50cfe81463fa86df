/*
 * Tests the payment box manager that PaymentBoxFactory creates. It starts in LoadingState and then
 * settles on ReadyState with the supported methods, NoPaymentMethodsState or NotChargeableState.
 * The init block points ServiceLocator at a backend over data before any box is made. The local
 * await idles the main looper until the state leaves LoadingState.
 */
package payment.selector

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.paypal.ServiceLocator
import app.paypal.ServiceLocatorImpl
import app.res.AppContext
import backend.BackendData
import backend.StandInBackend
import com.ioki.lib.api.v1.models.ApiPaymentMethod
import locale.LocaleModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.selector.PaymentBoxState.ReadyState
import sepa.PaymentMethod
import sepa.PurchaseType
import storage.DataModule
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PaymentBoxTest {
    private val data = BackendData.initial()
    /**
     * card and sepa must equal the models made from the initial data's payment methods, as the
     * ReadyState comparison below needs.
     */
    private val card = PaymentMethod.CreditCard("card-1", "Visa", "Visa (*4242)", java.time.YearMonth.of(2030, 12))
    private val sepa = PaymentMethod.SepaAccount("sepa-1", "DE89 **** 3000")

    init {
        val api = StandInBackend(ApplicationProvider.getApplicationContext(), data).service
        ServiceLocator.instance = ServiceLocatorImpl(AppContext.get(), LocaleModule.get(), DataModule(api))
    }

    @Test
    fun boxLoadsThenOffersSupportedMethodsWithFirstOrPreferredSelectedAndTakesAChoice() {
        // Made off the main thread, it loads on the main thread: Loading until that runs.
        val box = Executors.newSingleThreadExecutor().submit(Callable { PaymentBoxFactory.create(PurchaseType.TICKETING_PRODUCT, true).manager() }).get()
        assertEquals(PaymentBoxState.LoadingState, box.state.value)

        val ready = await(box) as ReadyState
        assertEquals(listOf(card, sepa), ready.items.map { it.paymentMethod })
        assertEquals(card, ready.selectedItem.paymentMethod)
        box.select(ready.items[1])
        assertEquals(ready.items[1], (box.state.value as ReadyState).selectedItem)

        // Once a preferred method is saved, a newly created box selects it instead of the first
        // item.
        ServiceLocator.get().preferredPaymentSaver().savePreferredMethod(sepa)
        val preferred = await(PaymentBoxFactory.create(PurchaseType.TICKETING_PRODUCT, true).manager()) as ReadyState
        assertEquals(sepa, preferred.selectedItem.paymentMethod)
    }

    @Test
    fun boxHasNoMethodsWhenNoneIsOfASupportedTypeUnlessNotChargeable() {
        // The only method left is of type bank_account, which the box does not offer.
        data.paymentMethods.clear()
        data.paymentMethods += ApiPaymentMethod("bank_account", "bank-1", "DE02 **** 1000")

        assertEquals(PaymentBoxState.NoPaymentMethodsState, await(PaymentBoxFactory.create(PurchaseType.TICKETING_PRODUCT, true).manager()))
        // Passing false gives NotChargeableState on the same data where passing true gives
        // NoPaymentMethodsState.
        assertEquals(PaymentBoxState.NotChargeableState, await(PaymentBoxFactory.create(PurchaseType.TICKETING_PRODUCT, false).manager()))
    }

    private fun await(box: PaymentBoxContract): PaymentBoxState {
        // 250 rounds with a 20 ms sleep allow about five seconds before the box counts as stuck.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (box.state.value != PaymentBoxState.LoadingState) return box.state.value
            Thread.sleep(20)
        }
        throw AssertionError("Still loading")
    }
}
