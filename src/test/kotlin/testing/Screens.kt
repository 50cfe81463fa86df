package testing

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.paypal.ServiceLocator
import app.paypal.ServiceLocatorImpl
import app.res.AppContext
import backend.BackendData
import backend.StandInBackend
import locale.LocaleModule
import main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import storage.DataModule

/** Runs the main looper until [condition] holds; fails after about five seconds. */
fun await(condition: () -> Boolean) {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("Timed out")
}

/** The text views shown under [view], in layout order. */
fun textViews(view: View): List<TextView> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts shown under [view], blank ones left out. */
fun texts(view: View) = textViews(view).map { it.text.toString() }.filter { it.isNotBlank() }

/** Clicks the view that the user taps to reach the text [text] under [root]. */
fun click(root: View, text: String) {
    var view: View = textViews(root).first { it.text.toString() == text }
    while (!view.isClickable) view = view.parent as View
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The device's network, taken away and given back as a test needs. */
class Network(context: Context) {
    private val manager = context.getSystemService(ConnectivityManager::class.java)!!

    @Suppress("DEPRECATION")
    private val network = manager.activeNetworkInfo

    @Suppress("DEPRECATION")
    fun online(on: Boolean) = shadowOf(manager).setActiveNetworkInfo(network.takeIf { on })
}

/** Starts the app's Activity on [screen], the app talking to a stand-in backend over [backend]. */
fun startOn(screen: String, backend: BackendData): MainActivity {
    val app = ApplicationProvider.getApplicationContext<Application>()
    DataModule.instance = DataModule(StandInBackend(app, backend).service)
    ServiceLocator.instance = ServiceLocatorImpl(AppContext.get(), LocaleModule.get(), DataModule.get())
    val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_SCREEN, screen)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}
