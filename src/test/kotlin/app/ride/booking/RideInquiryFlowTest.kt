/*
 * Drives RideInquiryFlow inside a composite ride-state knot and checks how a draft moves between
 * draft kinds after each inquiry answer. Each test builds a knot with start, which installs the
 * flow and adds an Edit change that stands for the booking screen's own edits. next then moves the
 * shared TestScheduler on by 500 ms and blocks until the knot's state holds a draft matching its
 * predicate. Snackbar messages are resolved to strings and gathered by one observer for the whole
 * test, so counts and lists cover every knot a test starts. Edits go in through knot.change before
 * the next call that should see their effect.
 */
package app.ride.booking

import actions.BookingTimeValidator
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.geo.AreaCenterFinder
import app.geo.AreaResult
import app.geo.BookingOptionsCreator
import app.geo.RemoteRideInquiryFactory
import app.geo.OffsetPointFinder
import app.geo.ServiceFactory
import app.geo.ServiceProvider
import backend.BackendData
import com.ioki.lib.api.v1.models.ApiArea
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.PassengerApiArea
import common.NetworkModule
import creation.Setting
import de.halfbit.knot3.CompositeKnot
import de.halfbit.knot3.compositeKnot
import drafts.RideDraft
import drafts.toAsyncResult
import drafts.toLocation
import io.reactivex.rxjava3.schedulers.TestScheduler
import location.Coordinate
import location.Location
import location.LocationChoice
import notification.NotificationSender
import options.OptionsState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ride.RideSetting
import ride.StopType
import ridestate.MapState
import ridestate.RideState
import snackbar.SnackbarEventQueue
import storage.DataModule
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

/**
 * Robolectric supplies the application Context that the snackbar messages are resolved against.
 */
@RunWith(RobolectricTestRunner::class)
class RideInquiryFlowTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Passed to the flow, so its virtual time moves only when next advances it and the inquiry
     * delay is under the test's control.
     */
    private val scheduler = TestScheduler()
    private val snackbar = SnackbarEventQueue()
    /**
     * Subscribed when the test object is built, so it records the messages of all knots a test
     * starts, in order.
     */
    private val messages = snackbar.events.map { it.resolve(context) }.test()
    /**
     * The same checker goes into AreaResult and OffsetPointFinder, and the first test reuses it to
     * confirm the default destination lies in the product's area.
     */
    private val checker = ServiceProvider.provideService(ServiceFactory())
    private val flow = RideInquiryFlow(
        RemoteRideInquiryFactory.createFrom(DataModule.get().apiService()),
        AreaResult(checker),
        AreaCenterFinder(),
        BookingOptionsCreator(),
        BookingTimeValidator(NetworkModule.get().clock()),
        OffsetPointFinder(checker),
        NotificationSender(),
        snackbar,
        scheduler,
    )
    /**
     * Unless a test passes another product, the drafts are inquired against this product's area.
     */
    private val product = BackendData.initial().products.first()
    /**
     * Held in the MapState; the first test expects the route's origin at this coordinate.
     */
    private val user = Coordinate(52.52, 13.40)

    /**
     * An Edit always replaces the draft; product stays null when only the draft changes.
     */
    private data class Edit(val draft: RideDraft, val product: ApiProduct? = null)

    /**
     * A departure one hour from now in whole minutes; the first test compares the route's booking
     * time with it by equality.
     */
    private fun inAnHour() = RideSetting.Selection(Instant.now().plus(Duration.ofHours(1)).truncatedTo(ChronoUnit.MINUTES), StopType.Departure)

    /**
     * Only the setting is filled in; the location is unchosen and the other fields are null, the
     * state the flow advances from.
     */
    private fun scheduled(setting: RideSetting) =
        RideDraft.ScheduledDraft(Setting.SuccessResult(setting), LocationChoice.Unchosen, null, null, null)

    /** The ride-state knot as the booking screen makes it, with the flow and the screen's own edits. */
    private fun start(draft: RideDraft, product: ApiProduct = this.product) =
        compositeKnot<RideState> { state { initial = RideState.Active(draft, product, MapState(user), 15f) } }.apply {
            // compose wires up the primes registered so far, so install and the Edit prime must
            // both come before it.
            flow.install(this)
            // The reducer casts to Active and replaces the draft, and the product when the Edit
            // carries one; .only emits no effects.
            registerPrime<Edit, Nothing> { changes { reduce<Edit> { (this as RideState.Active).run { copy(draft = it.draft, product = it.product ?: product) }.only } } }
            compose()
        }

    /** The draft once the inquiry's 500 ms have passed and [expected] holds. */
    private fun CompositeKnot<RideState>.next(expected: (RideDraft) -> Boolean): RideDraft {
        // With a predicate that takes any draft, next only moves time on and returns the first
        // draft the state gives.
        scheduler.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        return state.map { (it as RideState.Active).draft }.filter(expected).timeout(10, TimeUnit.SECONDS).blockingFirst()
    }

    @Test
    fun `a settled draft in the area advances step by step after each inquiry answer`() {
        val time = inAnHour()
        val knot = start(scheduled(time))

        // First answer: the scheduled draft becomes a route starting at the user's position,
        // keeping the booking time.
        val route = knot.next { it is RideDraft.RouteDraft } as RideDraft.RouteDraft
        assertEquals(user, route.origin.value.coordinate)
        assertEquals(time, route.bookingTime)

        // Second answer: the origin is kept and a destination point inside the product's area is
        // added.
        val destination = knot.next { it is RideDraft.DestinationDraft } as RideDraft.DestinationDraft
        assertEquals(route.origin.value, destination.origin)
        assertTrue(checker.containsPoint(destination.destination.value.coordinate, listOf(product.area.apiArea)))

        // The default destination is a bare point: an address is asked for first.
        knot.next { true }
        // Waits until the message has arrived before the whole list is compared.
        messages.awaitCount(1)
        assertEquals(listOf("Please choose a destination address."), messages.values())

        // A fully resolved address, unlike the bare point the flow chose.
        val address = Location.ResolvedAddress(Coordinate(52.50, 13.45), "Hauptstraße 1", "Hauptstraße 1", null, null, "Berlin", null, "DE")
        knot.change.accept(Edit(destination.copy(destination = address.toAsyncResult())))
        val selection = knot.next { it is RideDraft.TimeOnlyDraft } as RideDraft.TimeOnlyDraft
        assertEquals(address, selection.destination)
        assertEquals(OptionsState(isEnabled = false, values = emptyList()), selection.options)
        // Still one message, so the resolved destination advanced without a new one.
        assertEquals(1, messages.values().size)
        knot.dispose()
    }

    @Test
    fun `a bad booking time, a place outside the area and a backend failure each step back with their message`() {
        // A booking time an hour in the past is cleared to null and gives the first message.
        val past = start(scheduled(inAnHour().copy(time = Instant.now().minus(Duration.ofHours(1)))))
        assertEquals(null, (past.next { it is RideDraft.ScheduledDraft && it.bookingTime == null } as RideDraft.ScheduledDraft).bookingTime)

        // Latitude 52.60 lies outside the product's area, as the second message says.
        val outside = RideDraft.RouteDraft(inAnHour(), Coordinate(52.60, 13.39).toLocation().toAsyncResult(), null, null, 15f, product.area)
        val route = start(outside)
        route.next { true }
        messages.awaitCount(2)
        // After the message the draft is unchanged rather than advanced.
        assertEquals(outside, route.next { true })

        // The inquiry for this product ends in the third message, and the draft goes back to a
        // scheduled draft with no booking time.
        val unknown = ApiProduct("product-0", false, 0, product.area, product.requestFrom)
        start(scheduled(inAnHour()), unknown).next { it is RideDraft.ScheduledDraft && it.bookingTime == null }
        messages.awaitCount(3)
        assertEquals(
            listOf(
                "Your booking time cannot be in the past.",
                "The pickup point is outside the service area.",
                "The ride could not be checked. Please try again.",
            ),
            messages.values(),
        )
    }

    @Test
    fun `a product switched under an unchanged draft is inquired anew`() {
        val outside = RideDraft.RouteDraft(inAnHour(), Coordinate(52.60, 13.39).toLocation().toAsyncResult(), null, null, 15f, product.area)
        val knot = start(outside)
        knot.next { true }
        messages.awaitCount(1)
        assertEquals(outside, knot.next { true })

        // A closed ring in longitude-latitude order, first point repeated last, covering
        // 13.30–13.48 and 52.48–52.62, so the outside origin at (52.60, 13.39) falls inside.
        val ring = listOf(listOf(13.30, 52.48), listOf(13.48, 52.48), listOf(13.48, 52.62), listOf(13.30, 52.62), listOf(13.30, 52.48))
        val wider = ApiProduct("product-2", false, 0, product.area, PassengerApiArea(ApiArea("MultiPolygon", listOf(listOf(ring)))))
        // The same draft with only the product changed must still cause a new inquiry, which now
        // reaches DestinationDraft.
        knot.change.accept(Edit(outside, wider))
        knot.next { it is RideDraft.DestinationDraft }
        knot.dispose()
    }
}
