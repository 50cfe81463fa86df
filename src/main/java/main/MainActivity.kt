package main

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.payment.logpay.AddLogPayPaymentMethodFragment
import app.payment.logpay.LogPayRedirection
import app.payment.logpay.ManageLogPayAccountFragment
import app.payment.methods.CreditCardsFragment
import app.paymentoptions.PaymentsFragment
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.paypal.LogPayPaymentMethodDestination
import app.paypal.LogPayRegistrationDestination
import app.registration.RegistrationFragment
import app.res.R
import base.ScreenInterface
import destinations.CardsDestination
import destinations.CreditsDestination
import destinations.DiscountsDestination
import destinations.InvoicesDestination
import destinations.PaypalDestination
import destinations.RedeemDestination
import destinations.TransactionsDestination
import kotlin.reflect.KClass
import marketing.MarketingMessageFragment
import models.RatingArgs
import payment.credits.BuyCreditsFragment
import navigation.Destination
import rating.ui.RatingFragments
import app.ride.ui.BookingFragment

/**
 * The app's one Activity, the host of its screens: shows the home screen, or the screen that the start
 * intent names in [EXTRA_SCREEN].
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFragmentCallbacks(this)
        setContentView(R.layout.activity_main)
        // The screen shown may handle back itself (ScreenInterface); else back returns to the screen before.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if ((supportFragmentManager.findFragmentById(R.id.container) as? ScreenInterface)?.onBackPressed() == true) return
                goBack()
            }
        })
        if (savedInstanceState == null) {
            val screen = screens[intent.getStringExtra(EXTRA_SCREEN) ?: HOME] ?: return
            // The start intent's extras (e.g. a message id) become the screen's arguments.
            val fragment = screen().apply { arguments = (arguments ?: Bundle()).apply { intent.extras?.let(::putAll) } }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        }
    }

    /** Shows the screen registered for [destination] over the current one; none while it has no screen. */
    fun navigate(destination: Destination) {
        val screen = destinations[destination::class]?.invoke(destination) ?: return
        supportFragmentManager.beginTransaction().replace(R.id.container, screen).addToBackStack(null).commit()
    }

    /** Returns to the screen before, or closes the app from the first one. */
    fun goBack() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    companion object {
        const val EXTRA_SCREEN = "screen"
        const val HOME = "home"
        const val MARKETING_MESSAGE = "marketing_message"

        /** The screens a start intent can name, each made anew as a Fragment. */
        val screens: Map<String, () -> Fragment> = mapOf(
            "failedpayment" to { app.failedpayment.FailedPaymentFragment() },
            MARKETING_MESSAGE to { MarketingMessageFragment() },
            "logpay-add" to { AddLogPayPaymentMethodFragment() },
            "logpay-manage" to { ManageLogPayAccountFragment.create(LogPayRedirection(PaymentMethodType.Sepa)) },
            // the ride that the backend knows as finished
            "rating" to { RatingFragments.createFragment(RatingArgs("ride-finished")) },
            // the finished ride, unless the start intent names another in "rideId"
            "ride-details" to { app.ride.details.RideDetailsFragment.create("ride-finished") },
            "signup" to { RegistrationFragment() },
            "payments" to { PaymentsFragment() },
            HOME to { BookingFragment() },
            "cards" to { CreditCardsFragment() },
            "sepa-feature" to { app.feature.FeatureFragments.createFragment() },
            // no ticket chosen beforehand, unless the start intent names one in "ticketId"
            "shop" to { calrivik.ScreenFragments.createFragment(null) },
        )

        /** The screen each destination opens, made anew; null while its screen is not in the app. */
        val destinations: MutableMap<KClass<out Destination>, (Destination) -> Fragment?> = mutableMapOf(
            CardsDestination::class to { CreditCardsFragment() },
            CreditsDestination::class to { BuyCreditsFragment() },
            DiscountsDestination::class to { null },
            InvoicesDestination::class to { sepa.list.SepaListFragment() },
            PaypalDestination::class to { null },
            RedeemDestination::class to { feature.redeem.RedeemFragment() },
            // the LogPay account's row: its page at LogPay
            TransactionsDestination::class to { ManageLogPayAccountFragment.create(LogPayRedirection(PaymentMethodType.Sepa)) },
            LogPayRegistrationDestination::class to { AddLogPayPaymentMethodFragment() },
            LogPayPaymentMethodDestination::class to { ManageLogPayAccountFragment.create(LogPayRedirection((it as LogPayPaymentMethodDestination).type)) },
        )
    }
}
