/*
 * UI tests of the booking home screen in MainActivity under Robolectric, mixing classic views
 * found by id with Compose content read through semantics nodes. Every wait goes through until,
 * which idles the main looper and retries a check until it yields non-null. Rows of the sections
 * container are used by index: 1 and 3 departure and arrival, 5 the trip-type buttons, 7 the
 * options sheet, 9 the offers and 11 the booking sheet. inquired picks both addresses through the
 * search screen to reach the options sheet. Tests needing a fixed time replace
 * NetworkModule.instance before the lazy activity is first touched.
 */
package app.ride.ui

import android.content.Intent
import android.location.Address
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import app.ride.booking.BookingViewModel
import app.ride.booking.BookingViewModelFactory
import com.google.android.material.R as MaterialR
import com.google.android.material.datepicker.MaterialDatePicker
import com.ioki.feature.ride.creation.actions.util.PassengerOptionsStore
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.res.R
import common.NetworkModule
import locale.LocaleModule
import main.MainActivity
import main.createClickAction
import navigation.navigator
import notifications.Notification
import text.ErrorMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import search.LocationSearchFragment
import time.Clock
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Lazy, so a test can replace NetworkModule.instance before the activity and its screen are
     * created.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get() }
    /**
     * Null while another fragment, such as the search screen, holds the container.
     */
    private val home get() = activity.supportFragmentManager.findFragmentById(R.id.container) as? BookingFragment
    private val sections get() = home!!.requireView().findViewById<ViewGroup>(R.id.sections)

    /**
     * Up to 400 rounds, each running 20 ms of looper time and sleeping 20 ms of real time, so
     * about 8 seconds before the AssertionError.
     */
    private fun <T : Any> until(check: () -> T?): T {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // A check that throws, for example on a view or fragment not there yet, counts as not
            // ready.
            runCatching(check).getOrNull()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Depth first, each node before its children.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** Compose content laid out first: Robolectric draws nothing, and Compose measures a changed screen when it is drawn. */
    private fun View.nodes(): List<SemanticsNode> = if (this is RootForTest) run { requestLayout(); shadowOf(Looper.getMainLooper()).idle(); semanticsOwner.unmergedRootSemanticsNode.all() } else (this as? ViewGroup)?.children?.flatMap { it.nodes() }?.toList().orEmpty()

    /**
     * Unmerged nodes, so each text entry of each node appears separately.
     */
    private fun View.texts() = nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Polls for the first node whose text matches exactly, then climbs parents to the nearest node
     * with OnClick, since the text often sits in a child of the clickable element.
     */
    private fun View.click(text: String) = until { nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } }
        .let { generateSequence(it) { node -> node.parent }.first { node -> node.config.getOrNull(SemanticsActions.OnClick) != null } }
        .config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Gathers every GridView in the tree; the date picker's month grids are reached this way.
     */
    private fun View.grids(): List<GridView> = listOfNotNull(this as? GridView) + ((this as? ViewGroup)?.children?.flatMap { it.grids() }.orEmpty())

    private fun label(row: Int) = sections.getChildAt(row).findViewById<TextView>(R.id.locationLabel).text.toString()

    /**
     * Waits for the row's default map-point label, opens the search screen, stubs the shadow
     * geocoder with one address at the given latitude and longitude 13.41, and searches by street.
     */
    private fun pick(row: Int, street: String, latitude: Double) {
        until { label(row).takeIf { it.startsWith("Map point") } }
        sections.getChildAt(row).findViewById<View>(R.id.locationLabel).performClick()
        val search = until { activity.supportFragmentManager.findFragmentById(R.id.container) as? LocationSearchFragment }
        shadowOf(LocaleModule.get().geocoder()).setFromLocation(listOf(Address(Locale.GERMANY).apply {
            setAddressLine(0, street)
            thoroughfare = street
            postalCode = "10178"
            locality = "Berlin"
            this.latitude = latitude
            longitude = 13.41
        }))
        search.requireView().findViewById<EditText>(R.id.search_input).setText(street)
        search.requireView().findViewById<View>(R.id.search_go).performClick()
        // Done once home is resumed again and the row shows street, postal code and locality, e.g.
        // "Alexanderplatz, 10178 Berlin".
        until { home?.takeIf { it.isResumed && label(row) == "$street, 10178 Berlin" } }
    }

    private fun sheet(row: Int) = sections.getChildAt(row)

    /**
     * The options sheet counts as ready once row 7 shows Continue.
     */
    private fun options(): View = until { sheet(7).takeIf { "Continue" in it.texts() } }

    /** The options sheet of the inquired route. */
    private fun inquired(): View {
        // Departure at latitude 52.52, arrival at 52.50.
        pick(1, "Alexanderplatz", 52.52)
        pick(3, "Hauptstraße", 52.50)
        return options()
    }

    /**
     * Offer texts in row 9 start with "Arrival"; polling ends once at least one is there.
     */
    private fun offers() = until { sheet(9).texts().filter { it.startsWith("Arrival") }.takeIf { it.isNotEmpty() } }

    @Test
    fun `an option of each kind and the passengers are set in the options sheet, the passengers saved on Continue`() {
        val options = inquired()
        // The first toggleable node is switched on through its click action.
        options.nodes().first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsActions.OnClick].action!!()
        options.click("0")
        options.click("1")
        // Types into the first node that accepts SetText.
        options.nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString("Ring twice"))
        options.click("Choose passengers")
        // Item 1 of the passenger dialog; the wait below expects it to give two adults.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        until { options.texts().takeIf { "2 × Adult" in it && "1" in it } }
        assertEquals(ToggleableState.On, options.nodes().firstNotNullOf { it.config.getOrNull(SemanticsProperties.ToggleableState) })
        assertEquals("Ring twice", options.nodes().firstNotNullOf { it.config.getOrNull(SemanticsProperties.EditableText) }.text)

        options.click("Continue")
        offers()
        // The selection table's key and the row count of the item table must read "adult" and 2
        // after Continue.
        PassengerOptionsStore(activity).use { store ->
            store.readableDatabase.rawQuery("SELECT key, (SELECT count(*) FROM item) FROM selection", null).use {
                it.moveToFirst()
                assertEquals("adult" to 2, it.getString(0) to it.getInt(1))
            }
        }
    }

    @Test
    fun `days picked in the date picker give an offer each, at the time of day asked for`() {
        val options = inquired()
        // The entry whose text ends in ", HH:MM" opens the date picker.
        options.click(options.texts().first { Regex(".*, \\d\\d:\\d\\d").matches(it) })
        val picker = until { home!!.childFragmentManager.findFragmentByTag("datesPicker") as? MaterialDatePicker<*> }
        // The header toggle is hidden, so the picker cannot be switched to text input.
        assertEquals(View.GONE, picker.requireView().findViewById<View>(MaterialR.id.mtrl_picker_header_toggle).visibility)
        val window = picker.requireDialog().window!!.decorView
        var picked = 0
        // Two rounds: each clicks grid items whose day value is at or after now minus one day,
        // 86,400,000 ms, until two are picked in total, then moves to the next month. If only one
        // day is left this month, the second comes from the next month.
        repeat(2) {
            shadowOf(Looper.getMainLooper()).idle()
            window.grids().forEach { grid ->
                (0 until grid.count).filter { (grid.adapter.getItem(it) as? Long)?.let { day -> day >= System.currentTimeMillis() - 86_400_000 } == true }
                    .take(2 - picked).forEach { grid.performItemClick(null, it, 0); picked++ }
            }
            window.findViewById<View>(MaterialR.id.month_navigation_next).performClick()
        }
        window.findViewById<View>(MaterialR.id.confirm_button).performClick()
        // The summary ends in " on 2 days"; what is left is the time of day, which each offer must
        // end with.
        val time = until { options.texts().find { it.endsWith(" on 2 days") } }.removeSuffix(" on 2 days")
        options.click("Continue")
        assertEquals(2, offers().size)
        assertEquals(2, sheet(9).texts().count { it.endsWith(", $time") })
    }

    @Test
    fun `the date picker's last day is the last on which the time asked for lies within the product's booking window`() {
        // Fixed clock at 2030-01-07T12:00Z, set before the activity exists.
        val now = Instant.parse("2030-01-07T12:00:00Z")
        NetworkModule.instance = NetworkModule(object : Clock {
            override fun now(): Instant = now
        })
        home!!.requireView().findViewById<ComposeView>(R.id.product_button).click("City shuttle")
        // Item 1 of the product dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        inquired()
        // The second of the pair is the last pickable day in epoch milliseconds.
        val (_, last) = ViewModelProvider(home!!, BookingViewModelFactory)[BookingViewModel::class.java].options.pickableDays()
        val zone = ZoneId.systemDefault()
        // Time asked for is now plus 3660 s, 61 minutes, as local time of day on the given day. In
        // UTC that is 13:01, so on the 14th it lies past the window's end at 12:00 and the last
        // day should be the 13th.
        val asked = { day: Long -> LocalDate.ofEpochDay(day / 86_400_000).atTime(now.plusSeconds(3660).atZone(zone).toLocalTime()).atZone(zone).toInstant() }
        val end = now.plus(Duration.ofDays(7))
        // The last day must still be inside the seven days and the day after it outside.
        assertEquals(false to true, asked(last).isAfter(end) to asked(last + 86_400_000).isAfter(end))
    }

    @Test
    fun `a ride for now reaches the options sheet when the minute turns while its route is inquired`() {
        // The clock moves from 10:00:30 to 10:00:59 between the picks and to 10:01:01 after the
        // second, so the minute turns while the route is inquired.
        var now = Instant.parse("2030-01-07T10:00:30Z")
        NetworkModule.instance = NetworkModule(object : Clock {
            override fun now(): Instant = now
        })
        pick(1, "Alexanderplatz", 52.52)
        now = Instant.parse("2030-01-07T10:00:59Z")
        pick(3, "Hauptstraße", 52.50)
        now = Instant.parse("2030-01-07T10:01:01Z")
        options()
    }

    @Test
    fun `both addresses picked through the search screen are inquired, and the offer picked is booked from the booking sheet`() {
        inquired().click("Continue")
        offers()
        // Cancel returns to the options sheet; a second Continue must give offers again.
        sheet(9).click("Cancel")
        options().click("Continue")
        sheet(9).click(offers().first())
        val sheet = sheet(11).findViewById<ComposeView>(R.id.booking_content)
        until { sheet.texts().takeIf { "€8.00" in it } }
        // Exact order of the booking sheet's texts: product, close, route, price, pickup time,
        // then the payment choices.
        assertEquals(
            listOf("City shuttle", "Close", "Alexanderplatz, 10178 Berlin → Hauptstraße, 10178 Berlin", "€8.00", "Pickup now", "Book and pay with:", "Visa", "DE89 **** 3000"),
            sheet.texts(),
        )

        // Counted first, so the wait below needs a new toast, not an older one.
        val toasts = ShadowToast.shownToastCount()
        sheet.click("Visa")
        until { ShadowToast.shownToastCount().takeIf { it > toasts } }
        assertEquals("Your ride is booked.", ShadowToast.getTextOfLatestToast())
        sheet.click("Close")
        // After Close the sheet shows no texts.
        until { sheet.texts().takeIf { it.isEmpty() } }
    }

    @Test
    fun `the product button shows the product and opens the choice, whose product sets the trip types offered`() {
        val button = home!!.requireView().findViewById<ComposeView>(R.id.product_button)
        until { button.texts().takeIf { "City shuttle" in it } }
        val options = sections.getChildAt(5)
        // With the first product the first two trip types are shown and the third hidden.
        assertEquals(listOf(true, true, false), listOf(R.id.firstOption, R.id.secondOption, R.id.thirdOption).map { options.findViewById<View>(it).isShown })

        button.click("City shuttle")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        until { button.texts().takeIf { "Airport van" in it } }
        // The second product flips that to only the third trip type.
        until { listOf(R.id.firstOption, R.id.secondOption, R.id.thirdOption).map { options.findViewById<View>(it).isShown }.takeIf { it == listOf(false, false, true) } }
    }

    @Test
    fun `notifications show as banners in their level's colour, the service's notice and the terms prompt opening their links, a message shown`() {
        val banner = until { bannerTexts().entries.find { it.value == "Rides can now be booked up to 14 days ahead." }?.key }
        // The info-level banner is coloured with notification_info.
        assertEquals(activity.getColor(R.color.notification_info), (banner.background as android.graphics.drawable.ColorDrawable).color)
        // Tapping a banner starts an activity for its link; nextStartedActivity reads it.
        banner.performClick()
        assertEquals("https://example.org/news", shadowOf(activity.application).nextStartedActivity.dataString)
        until { bannerTexts().entries.find { it.value == "Please accept the terms of service." }?.key }.performClick()
        assertEquals("https://rides.example.org/terms", shadowOf(activity.application).nextStartedActivity.dataString)
        val message = Notification(Notification.NotificationLevel.INFO, ErrorMessage.fromText("Notice"), Notification.Action.MessageAction("Rides resume at six."))
        // createClickAction gives a nullable action; for a MessageAction it shows the text in an
        // alert dialog.
        createClickAction(message, home!!.navigator(), activity)!!()
        assertEquals("Rides resume at six.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun `each direction row shows its label and icon, and a tap on its row or its label is tracked as such`() {
        assertEquals(listOf("Departure", "Arrival"), listOf(1, 3).map { sections.getChildAt(it).findViewById<TextView>(R.id.label).text.toString() })
        assertNotNull(sections.getChildAt(1).findViewById<ImageView>(R.id.icon).drawable)
        sections.getChildAt(1).performClick()
        sections.getChildAt(1).findViewById<View>(R.id.locationLabel).performClick()
        // Log lines are "Tracked <event> ..."; the second word is the event name.
        val tracked = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("Tracked Departure") }.map { it.split(" ")[1] }
        // The row shown, the row tapped and its label tapped, in that order.
        assertEquals(listOf("DepartureShown", "DepartureSearchClicked", "DepartureLabelClicked"), tracked)
    }

    @Test
    fun `the clock warning shows when the device clock is off the server's by more than three minutes`() {
        NetworkModule.instance = NetworkModule(object : Clock {
            // Four minutes ahead of the real time, past the three-minute limit.
            override fun now(): Instant = Instant.now().plus(Duration.ofMinutes(4))
        })
        until { bannerTexts().values.takeIf { "Your device's clock is off. Please set the correct time." in it } }
    }

    /**
     * Maps each banner view to the text in its second child, so a test can click or check the view
     * found by text.
     */
    private fun bannerTexts(): Map<View, String> = home!!.requireView().findViewById<ViewGroup>(R.id.banner).let { banners ->
        (0 until banners.childCount).map { banners.getChildAt(it) }.associateWith { ((it as ViewGroup).getChildAt(1) as TextView).text.toString() }
    }
}
