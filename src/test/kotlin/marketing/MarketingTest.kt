/*
 * Tests the marketing module that MarketingModuleFactory builds over the App. Initialization fails
 * without the key pair for the given environment. Each switch changes what its getter and the SDK
 * report, and a config can keep analytics off. MainActivity's marketing message screen shows an
 * inbox message by its id. Message ids that the module shows reach the test through the callback,
 * which appends them to shown. Tests that touch the SDK call initialize before anything else.
 */
package marketing

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.App
import app.res.R
import com.urbanairship.UAirship
import com.urbanairship.f_2.c_2
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.r_2
import configuration.AirshipConfigProvider
import environment.AirshipEnvironment
import kotlinx.coroutines.runBlocking
import main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarketingTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A config with a development key pair. The Production module built from it below fails with
     * IllegalStateException, and the Development one starts.
     */
    private val devKeys = AirshipConfigProvider.Config(true, "dev-key", "dev-secret", null, null)
    /**
     * Holds, in order, each message id the module's show callback receives. The first test expects
     * exactly one entry after one onShowMessage.
     */
    private val shown = mutableListOf<String>()

    /**
     * Builds a new module on each call, defaulting to Development, so each test picks its own
     * config and environment.
     */
    private fun module(config: AirshipConfigProvider.Config, environment: AirshipEnvironment = AirshipEnvironment.Development) =
        MarketingModuleFactory().create(app, { shown.add(it) }, config, environment)

    @Test
    fun initializeRefusesWithoutTheActiveKeyPairAndStartsTheSdkWithIt() = runBlocking {
        // The app's start made its module with the shipped config, which has no keys.
        assertTrue(runCatching { app.marketing.initialize() }.exceptionOrNull() is IllegalStateException)
        assertTrue(runCatching { module(devKeys, AirshipEnvironment.Production).initialize() }.exceptionOrNull() is IllegalStateException)

        // The m1 message is stored before the module starts. After initialize, the listener now in
        // place forwards onShowMessage("m1") to the callback, so shown becomes [m1].
        r_2.s().k().put(Message("m1", "Title", "Body"))
        module(devKeys).initialize()
        assertFalse(UAirship.N().z().k(c_2.e))
        r_2.s().listener!!.onShowMessage("m1")
        assertEquals(listOf("m1"), shown)
    }

    @Test
    fun eachSwitchChangesWhatItsGetterAnswers() = runBlocking {
        val module = module(devKeys).apply { initialize() }
        val sdk = UAirship.N()

        module.setPushEnabled(true)
        assertTrue(module.isPushEnabled() && sdk.A().userNotificationsEnabled)
        module.setMessageCenterEnabled(true)
        // Push and the message center both depend on user notifications, so push is switched off
        // only after the message center is on.
        module.setPushEnabled(false)
        // Notifications stay on while the message center is.
        assertTrue(!module.isPushEnabled() && module.isMessageCenterEnabled() && sdk.A().userNotificationsEnabled)
        // Turning marketing off clears push, the message center and notifications in one call.
        // Turning it back on restores notifications, while push stays off as it was set before.
        module.setMarketingEnabled(false)
        assertTrue(!module.isPushEnabled() && !module.isMessageCenterEnabled() && !sdk.A().userNotificationsEnabled)
        module.setMarketingEnabled(true)
        assertTrue(sdk.z().k(c_2.z) && !module.isPushEnabled() && sdk.A().userNotificationsEnabled)

        module.setAnalyticsEnabled(true)
        assertTrue(sdk.z().k(c_2.f))
        module.setAnalyticsEnabled(false)
        assertFalse(sdk.z().k(c_2.f))

        module.setNamedUser("rider-7")
        assertEquals("rider-7", sdk.o().namedUser)
        // null clears the named user, so the SDK then reports none.
        module.setNamedUser(null)
        assertNull(sdk.o().namedUser)

        r_2.s().k().put(Message("m2", "Title", "Body"))
        // Listing the same id twice in one call still goes through, and afterwards the message is
        // gone from the inbox.
        module.deleteMessages(listOf("m2", "m2"))
        assertNull(r_2.s().k().m("m2"))
    }

    @Test
    fun analyticsStayOffWhenTheConfigTurnsThemOff() = runBlocking {
        // analyticsEnabled = false in the config wins over a later setAnalyticsEnabled(true).
        val module = module(devKeys.copy(analyticsEnabled = false)).apply { initialize() }
        module.setAnalyticsEnabled(true)
        assertFalse(UAirship.N().z().k(c_2.f))
    }

    @Test
    fun theMessageScreenShowsTheInboxMessageUnderItsTitleAlsoWhenShownAgainFromTheBackStack() {
        r_2.s().k().put(Message("m3", "Spring rides", "Ten percent off every ride in April."))
        // EXTRA_SCREEN picks the message screen and the messageId extra picks the message. The
        // title goes to the toolbar and the body is the first child of the content view.
        val intent = Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_SCREEN, MainActivity.MARKETING_MESSAGE).putExtra("messageId", "m3")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Idling runs the work posted during setup, and the toolbar title and content below depend
        // on it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Spring rides", activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
        val content = activity.findViewById<ViewGroup>(R.id.content)!!.getChildAt(0) as TextView
        assertEquals("Ten percent off every ride in April.", content.text.toString())

        // Replacing the container with an empty Fragment on the back stack and then popping it
        // brings the message screen's view back. The toolbar title must then be set again, not
        // only when the screen is first created.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Spring rides", activity.findViewById<Toolbar>(R.id.toolbar)!!.title)
    }
}
