/*
 * Each object's create passes its providers, in the order given, to app.inject.factory along with
 * a lambda that builds the product from a List<Any?>. The product classes only keep that list,
 * while the typed classes at the end hold their dependencies as named fields.
 */
package app.geo

import app.api.service.ApiService
import app.inject.factory
import common.TimeFormatter
import dagger.internal.Provider
import product.ProductSource
import product.ProductStore
import products.GetAllProductsUseCase
import session.Session
import settings.Settings
import time.Clock

// The geo bindings of the ride graph (app.inject.ComponentFactory) beside the factories of this
// package; each product holds what it is made from.

class MapUtils(val parts: List<Any?>) {
    companion object { @JvmStatic fun create(api: Provider<*>) = factory(api) { MapUtils(it) } }
}
/**
 * Takes two providers, the view model and then the dispatcher.
 */
object ServiceWrapperFactory { @JvmStatic fun create(viewModel: Provider<*>, dispatcher: Provider<*>) = factory(viewModel, dispatcher) { ServiceWrapper(it) } }
object ConfigurationFactory { @JvmStatic fun create(configuration: Provider<*>) = factory(configuration) { Configuration(it) } }
object ApiFactory {
    /**
     * Takes the most providers here, five, and passes all of them to factory.
     */
    @JvmStatic fun create(types: Provider<*>, handler: Provider<*>, preferred: Provider<*>, source: Provider<*>, module: Provider<*>) =
        factory(types, handler, preferred, source, module) { PaymentApiSource(it) }
}
object SessionFactory { @JvmStatic fun create(module: Provider<*>) = factory(module) { SessionSource(it) } }
object DataSourceFactory { @JvmStatic fun create(products: Provider<*>) = factory(products) { DataSource(it) } }
object TicketSourceFactory { @JvmStatic fun create(api: Provider<*>) = factory(api) { TicketSource(it) } }
object TicketSelectorFactory { @JvmStatic fun create(tickets: Provider<*>) = factory(tickets) { TicketSelector(it) } }
object CacheEntryFactory { @JvmStatic fun create(gateway: Provider<*>) = factory(gateway) { CacheEntry(it) } }
object RideSourceFactory { @JvmStatic fun create(storage: Provider<*>) = factory(storage) { RideSource(it) } }
/**
 * Passes no providers to factory.
 */
object TimeSourceFactory { @JvmStatic fun create() = factory { TimeSource(it) } }
object PreferenceProviderFactory { @JvmStatic fun create(module: Provider<*>) = factory(module) { PreferenceProvider(it) } }
object PreferenceStoreFactory { @JvmStatic fun create(module: Provider<*>) = factory(module) { PreferenceStore(it) } }
object BaseUrlFactory { @JvmStatic fun create(api: Provider<*>) = factory(api) { BaseUrl(it) } }
object HttpInterceptorFactory { @JvmStatic fun create(gateway: Provider<*>) = factory(gateway) { HttpInterceptor(it) } }
object CardRepositoryFactory { @JvmStatic fun create(api: Provider<*>) = factory(api) { CardRepository(it) } }
/**
 * Unlike the rest, it takes an AreaSerializerFactory itself rather than a Provider, and builds its
 * product from serializers.createSerializer() instead of from a parts list.
 */
object AreaProviderFactory { @JvmStatic fun create(serializers: AreaSerializerFactory) = factory { serializers.createSerializer() } }

/**
 * Like the holders below, keeps the parts list exactly as it was passed in.
 */
class ServiceWrapper(val parts: List<Any?>)
class Configuration(val parts: List<Any?>)
class PaymentApiSource(val parts: List<Any?>)
class SessionSource(val parts: List<Any?>)
class DataSource(val parts: List<Any?>)
class TicketSource(val parts: List<Any?>)
class TicketSelector(val parts: List<Any?>)
class CacheEntry(val parts: List<Any?>)
class RideSource(val parts: List<Any?>)
class TimeSource(val parts: List<Any?>)
class PreferenceProvider(val parts: List<Any?>)
class PreferenceStore(val parts: List<Any?>)
class BaseUrl(val parts: List<Any?>)
class HttpInterceptor(val parts: List<Any?>)
class CardRepository(val parts: List<Any?>)

/**
 * Typed holders: each keeps its constructor arguments as read-only fields and does nothing more.
 */
class PairSource(val source: ProductSource, val api: ApiService)
class ProviderPair(val products: GetAllProductsUseCase, val store: ProductStore)
class InquiryContext(val session: Session, val settings: Settings, val clock: Clock)
class ResultProvider(val clock: Clock)
class FormattedTimeProvider(val timeFormatter: TimeFormatter)
