package main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.res.R
import marketing.MarketingMessageFragment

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

    companion object {
        const val EXTRA_SCREEN = "screen"
        const val HOME = "home"
        const val MARKETING_MESSAGE = "marketing_message"

        /** The screens a start intent can name, each made anew as a Fragment. */
        val screens: Map<String, () -> Fragment> = mapOf(
            "failedpayment" to { app.failedpayment.FailedPaymentFragment() },
            MARKETING_MESSAGE to { MarketingMessageFragment() },
        )
    }
}
