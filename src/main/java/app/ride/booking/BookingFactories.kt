/*
 * Declares one factory object per booking binding; each create passes its Dagger providers to
 * app.inject.factory along with a lambda that wraps the list it receives in the product class.
 * Every product below except BookingClock keeps that list as parts and adds nothing else. Several
 * products share a simple name with types elsewhere, so imports decide which one a file gets:
 * TimeZone versus java.util.TimeZone, and RideRepository and TicketRepository versus the classes
 * of app.repository.data.
 */
package app.ride.booking

import app.inject.factory
import dagger.internal.Provider
import time.Clock
import java.time.Instant

// The ride-booking bindings of the ride graph (app.inject.ComponentFactory): each factory makes its
// product from the values it is given, and the product holds them.

object JobSchedulerFactory { @JvmStatic fun create(scheduler: Provider<*>) = factory(scheduler) { JobScheduler(it) } }
object RideServiceFactory {
    /**
     * RideService is a product here, and BookingRepositoryFactory takes a rideService provider as
     * its last argument.
     */
    @JvmStatic fun create(client: Provider<*>, api: Provider<*>, source: Provider<*>, sessionFactory: Provider<*>, coroutine: Provider<*>, appState: Provider<*>, config: Provider<*>) =
        factory(client, api, source, sessionFactory, coroutine, appState, config) { RideService(it) }
}
object BookingRepositoryFactory {
    @JvmStatic fun create(client: Provider<*>, mapUtils: Provider<*>, serviceWrapper: Provider<*>, configuration: Provider<*>, coroutine: Provider<*>, schedule: Provider<*>, rideService: Provider<*>) =
        factory(client, mapUtils, serviceWrapper, configuration, coroutine, schedule, rideService) { BookingRepository(it) }
}
object PriceFormatterFactory { @JvmStatic fun create(triple: Provider<*>, ioScheduler: Provider<*>) = factory(triple, ioScheduler) { PriceFormatter(it) } }
/**
 * Produces a BookingClock, whose now() does not use the client value it is given; the factory and
 * product names differ.
 */
object ClockFactory { @JvmStatic fun create(client: Provider<*>) = factory(client) { BookingClock(it) } }
object HttpClientFactory {
    @JvmStatic fun create(client: Provider<*>, apiClient: Provider<*>, converter: Provider<*>, schedule: Provider<*>) =
        factory(client, apiClient, converter, schedule) { HttpClient(it) }
}
/**
 * Makes this package's TimeZone, not java.util.TimeZone; a file that uses both needs an alias or a
 * qualified name.
 */
object TimeZoneFactory { @JvmStatic fun create(client: Provider<*>) = factory(client) { TimeZone(it) } }
/**
 * Takes no providers, so the lambda receives whatever factory hands over for no arguments, and
 * LocaleSource keeps that as its parts.
 */
object LocaleSourceFactory { @JvmStatic fun create() = factory { LocaleSource(it) } }
object RideRepositoryFactory {
    /**
     * Takes repository, paymentRepository and ticketRepository providers; its product is this
     * package's RideRepository, separate from app.repository.data.RideRepository, which implements
     * ProductStore.
     */
    @JvmStatic fun create(
        rideConfig: Provider<*>, client: Provider<*>, repository: Provider<*>, dataSource: Provider<*>, providerPair: Provider<*>,
        paymentRepository: Provider<*>, ticketRepository: Provider<*>, result: Provider<*>, schedule: Provider<*>,
    ) = factory(rideConfig, client, repository, dataSource, providerPair, paymentRepository, ticketRepository, result, schedule) { RideRepository(it) }
}
object RideSearchFactory {
    @JvmStatic fun create(client: Provider<*>, configuration: Provider<*>, gateway: Provider<*>, ticketSelector: Provider<*>, scheduler: Provider<*>) =
        factory(client, configuration, gateway, ticketSelector, scheduler) { RideSearch(it) }
}
object RidePreferencesFactory { @JvmStatic fun create(client: Provider<*>, storage: Provider<*>) = factory(client, storage) { RidePreferences(it) } }
/**
 * SessionManager gets a client and an interceptor provider and keeps both in parts.
 */
object SessionManagerFactory { @JvmStatic fun create(client: Provider<*>, interceptor: Provider<*>) = factory(client, interceptor) { SessionManager(it) } }
object RideDispatcherFactory {
    @JvmStatic fun create(
        ticketSource: Provider<*>, storage: Provider<*>, timeSource: Provider<*>, resultProvider: Provider<*>, cacheEntry: Provider<*>,
        rideSource: Provider<*>, scheduler: Provider<*>, schedule: Provider<*>, ioScheduler: Provider<*>,
    ) = factory(ticketSource, storage, timeSource, resultProvider, cacheEntry, rideSource, scheduler, schedule, ioScheduler) { RideDispatcher(it) }
}
object SettingsRepositoryFactory {
    @JvmStatic fun create(client: Provider<*>, preference: Provider<*>, preferenceStore: Provider<*>, appState: Provider<*>, config: Provider<*>) =
        factory(client, preference, preferenceStore, appState, config) { SettingsRepository(it) }
}
object RideNavigatorFactory {
    @JvmStatic fun create(client: Provider<*>, addressFormatter: Provider<*>, navigator: Provider<*>, configuration: Provider<*>) =
        factory(client, addressFormatter, navigator, configuration) { RideNavigator(it) }
}
/**
 * Its product is BookingTicketStore, so a search for TicketStore finds only the factory.
 */
object TicketStoreFactory { @JvmStatic fun create(cards: Provider<*>, schedule: Provider<*>) = factory(cards, schedule) { BookingTicketStore(it) } }
/**
 * Produces this package's TicketRepository, not the empty class of the same name in
 * app.repository.data.
 */
object TicketRepositoryFactory {
    @JvmStatic fun create(storage: Provider<*>, pair: Provider<*>, collector: Provider<*>, client: Provider<*>) =
        factory(storage, pair, collector, client) { TicketRepository(it) }
}
object PushServiceFactory { @JvmStatic fun create(httpConfig: Provider<*>) = factory(httpConfig) { PushService(it) } }
object VoucherRepositoryFactory { @JvmStatic fun create(times: Provider<*>, scheduler: Provider<*>) = factory(times, scheduler) { VoucherRepository(it) } }
/**
 * The factory with the most providers here, ten.
 */
object RideSheetFactory {
    @JvmStatic fun create(
        client: Provider<*>, booking: Provider<*>, payment: Provider<*>, ride: Provider<*>, direction: Provider<*>, view: Provider<*>,
        model: Provider<*>, rideList: Provider<*>, rideSource: Provider<*>, rideBindings: Provider<*>,
    ) = factory(client, booking, payment, ride, direction, view, model, rideList, rideSource, rideBindings) { RideSheet(it) }
}
/**
 * UserSettings, KeyValueStore and RideList are each built from a single provider.
 */
object UserSettingsFactory { @JvmStatic fun create(schedule: Provider<*>) = factory(schedule) { UserSettings(it) } }
object KeyValueStoreFactory { @JvmStatic fun create(coroutine: Provider<*>) = factory(coroutine) { KeyValueStore(it) } }
object RideListFactory { @JvmStatic fun create(appState: Provider<*>) = factory(appState) { RideList(it) } }
object RideOptionsFactory {
    @JvmStatic fun create(client: Provider<*>, storage: Provider<*>, addressFormatter: Provider<*>, background: Provider<*>) =
        factory(client, storage, addressFormatter, background) { RideOptions(it) }
}
/**
 * Its product is named BookingRideState, not RideState.
 */
object RideStateFactory { @JvmStatic fun create(client: Provider<*>, area: Provider<*>) = factory(client, area) { BookingRideState(it) } }
object RideMapFactory { @JvmStatic fun create(client: Provider<*>, session: Provider<*>, screen: Provider<*>) = factory(client, session, screen) { RideMap(it) } }
object RideLocationFactory { @JvmStatic fun create(client: Provider<*>) = factory(client) { RideLocation(it) } }

/**
 * Every class from here to the end holds only parts, except BookingClock, which adds now().
 */
class JobScheduler(val parts: List<Any?>)
class RideService(val parts: List<Any?>)
class BookingRepository(val parts: List<Any?>)
class PriceFormatter(val parts: List<Any?>)

/** The booking's clock: the device's time. */
class BookingClock(val parts: List<Any?>) : Clock {
    /**
     * Reads the system clock on each call, so two calls can differ; a caller that needs one moment
     * should read it once.
     */
    override fun now(): Instant = Instant.now()
}
class HttpClient(val parts: List<Any?>)
class TimeZone(val parts: List<Any?>)
class LocaleSource(val parts: List<Any?>)
class RideRepository(val parts: List<Any?>)
class RideSearch(val parts: List<Any?>)
class RidePreferences(val parts: List<Any?>)
class SessionManager(val parts: List<Any?>)
class RideDispatcher(val parts: List<Any?>)
class SettingsRepository(val parts: List<Any?>)
class RideNavigator(val parts: List<Any?>)
class BookingTicketStore(val parts: List<Any?>)
class TicketRepository(val parts: List<Any?>)
class PushService(val parts: List<Any?>)
class VoucherRepository(val parts: List<Any?>)
class RideSheet(val parts: List<Any?>)
class UserSettings(val parts: List<Any?>)
class KeyValueStore(val parts: List<Any?>)
class RideList(val parts: List<Any?>)
class RideOptions(val parts: List<Any?>)
class BookingRideState(val parts: List<Any?>)
class RideMap(val parts: List<Any?>)
class RideLocation(val parts: List<Any?>)
