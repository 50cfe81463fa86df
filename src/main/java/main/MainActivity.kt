package main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.res.R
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
        if (savedInstanceState == null) {
            val screen = screens[intent.getStringExtra(EXTRA_SCREEN) ?: HOME] ?: return
            supportFragmentManager.beginTransaction().replace(R.id.container, screen()).commitNow()
        }
    }

    companion object {
        const val EXTRA_SCREEN = "screen"
        const val HOME = "home"

        /** The screens a start intent can name, each made anew as a Fragment. */
        val screens: Map<String, () -> Fragment> = mapOf(
            HOME to { BookingFragment() },
        )
    }
}
