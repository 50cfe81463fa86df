package main

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.paymentoptions.PaymentsFragment
import app.res.R
import base.ScreenInterface
import destinations.CardsDestination
import destinations.CreditsDestination
import destinations.DiscountsDestination
import destinations.InvoicesDestination
import destinations.PaypalDestination
import destinations.RedeemDestination
import destinations.TransactionsDestination
import navigation.Destination
import kotlin.reflect.KClass

/**
 * The app's one Activity, the host of its screens: shows the home screen, or the screen that the start
 * intent names in [EXTRA_SCREEN].
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
            supportFragmentManager.beginTransaction().replace(R.id.container, screen()).commitNow()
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

        /** The screens a start intent can name, each made anew as a Fragment. */
        val screens: Map<String, () -> Fragment> = mapOf(
            "payments" to { PaymentsFragment() },
        )

        /** The screen each destination opens, made anew; null while its screen is not in the app. */
        val destinations: MutableMap<KClass<out Destination>, (Destination) -> Fragment?> = mutableMapOf(
            CardsDestination::class to { null },
            CreditsDestination::class to { null },
            DiscountsDestination::class to { null },
            InvoicesDestination::class to { null },
            PaypalDestination::class to { null },
            RedeemDestination::class to { null },
            TransactionsDestination::class to { null },
        )
    }
}
