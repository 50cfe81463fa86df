/*
 * Gives each ride-graph product a factory object whose create passes Dagger providers to
 * app.inject.factory along with a builder, and the builder receives a list of the provided values.
 * DataStore through Driver wrap that list unchanged in parts. RideOrchestratorFactory instead
 * unpacks its list by index and casts four entries to typed fields, so the order of its create
 * parameters must match the indexes its builder reads.
 */
package app.ride

import app.inject.factory
import dagger.internal.Provider

// The ride graph's top bindings (app.inject.ComponentFactory), from which the orchestrator is made.

object DataStoreFactory { @JvmStatic fun create(rideRepository: Provider<*>) = factory(rideRepository) { DataStore(it) } }
object RideWatcherFactory {
    @JvmStatic fun create(connector: Provider<*>, fileSocket: Provider<*>, socketClient: Provider<*>, ticketStore: Provider<*>) =
        factory(connector, fileSocket, socketClient, ticketStore) { RideWatcher(it) }
}
object RideEstimatorFactory { @JvmStatic fun create(rideSheet: Provider<*>) = factory(rideSheet) { RideEstimator(it) } }
object RideFlowFactory {
    @JvmStatic fun create(
        userSettings: Provider<*>, keyValueStore: Provider<*>, localeSource: Provider<*>, timeZone: Provider<*>, zone: Provider<*>, payment: Provider<*>,
        rideSearch: Provider<*>, preferences: Provider<*>, rideService: Provider<*>, settings: Provider<*>, rideList: Provider<*>,
    ) = factory(userSettings, keyValueStore, localeSource, timeZone, zone, payment, rideSearch, preferences, rideService, settings, rideList) { RideFlow(it) }
}
object RideEngineFactory {
    @JvmStatic fun create(clock: Provider<*>, options: Provider<*>, state: Provider<*>, sessions: Provider<*>, tickets: Provider<*>, rides: Provider<*>) =
        factory(clock, options, state, sessions, tickets, rides) { RideEngine(it) }
}
object DriverFactory {
    @JvmStatic fun create(map: Provider<*>, http: Provider<*>, timeZone: Provider<*>, zone: Provider<*>, location: Provider<*>, rides: Provider<*>) =
        factory(map, http, timeZone, zone, location, rides) { Driver(it) }
}
object RideOrchestratorFactory {
    /**
     * The builder's list is read by position below: 0 client, 1 config, 2 services, 3 estimator, 4
     * flow, 5 engine, 6 driver.
     */
    @JvmStatic fun create(client: Provider<*>, config: Provider<*>, services: Provider<*>, estimator: Provider<*>, flow: Provider<*>, engine: Provider<*>, driver: Provider<*>) =
        factory(client, config, services, estimator, flow, engine, driver) {
            // Each cast throws ClassCastException if its provider yields another type; only the
            // first two values, client and config, go in untyped as modules.
            RideOrchestrator(it[2] as Set<*>, it[3] as RideEstimator, it[4] as RideFlow, it[5] as RideEngine, it[6] as Driver, it.subList(0, 2))
        }
}

/**
 * These products keep the list that factory hands them as parts and add nothing.
 */
class DataStore(val parts: List<Any?>)
class RideWatcher(val parts: List<Any?>)
class RideEstimator(val parts: List<Any?>)
class RideFlow(val parts: List<Any?>)
class RideEngine(val parts: List<Any?>)
class Driver(val parts: List<Any?>)

/**
 * The ride booking's services, one per ride component: the 21 that run the booking, and the
 * estimator, flow, engine and driver made from them; [modules] are the client and config modules.
 */
class RideOrchestrator(
    val services: Set<*>,
    val rideEstimator: RideEstimator,
    val rideFlow: RideFlow,
    val rideEngine: RideEngine,
    val driver: Driver,
    val modules: List<Any?>,
)
