package main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.payment.logpay.AddLogPayPaymentMethodFragment
import app.payment.logpay.LogPayRedirection
import app.payment.logpay.ManageLogPayAccountFragment
import app.payment.logpay.logPayScreen
import app.paypal.GetAddPaymentMethodScreenAction.PaymentMethodType
import app.res.R
import marketing.MarketingMessageFragment
import navigation.Destination
import models.RatingArgs
import rating.ui.RatingFragments

/**
 * The app's one Activity, the host of its screens: shows the home screen, or the screen that the start
 * intent names in [EXTRA_SCREEN].
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            val screen = screens[intent.getStringExtra(EXTRA_SCREEN) ?: HOME] ?: return
            // The start intent's extras (e.g. a message id) become the screen's arguments.
            val fragment = screen().apply { arguments = (arguments ?: Bundle()).apply { intent.extras?.let(::putAll) } }
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commitNow()
        }
    }

    /** Opens the screen of [destination] in place of the current one; back returns to it. */
    fun navigate(destination: Destination) {
        val screen = logPayScreen(destination) ?: return
        supportFragmentManager.beginTransaction().replace(R.id.container, screen).addToBackStack(null).commit()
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
        )
    }
}
