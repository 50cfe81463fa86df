package app.inject

import app.analytics.AnalyticsModule
import app.client.ClientModule
import app.navigation.NavigationHost
import app.paypal.ServiceLocator
import app.repository.RepositoryModule
import app.res.AppContext
import app.ride.RideOrchestrator
import app.scheduler.SchedulerModule
import app.session.SessionModule
import app.settings.SettingsModule
import app.socket.SocketModule
import app.ui.UiModule
import common.NetworkModule
import dagger.internal.Factory
import dagger.internal.Provider
import datasource.DataSourceModule
import http.HttpModule
import locale.LocaleModule
import storage.DataModule
import storage.StorageModule

/** The ride component that [ComponentFactory] builds. */
interface AppComponent {
    fun rideOrchestrator(): RideOrchestrator

    companion object {
        /** Built by the app's start; must be assigned before it is first read. */
        lateinit var instance: AppComponent
    }
}

/** The ride component over the app's modules, as the app's start builds it. */
fun buildRideComponent(): AppComponent = ComponentFactory.builder()
    .appModule(AppModule()).httpModule(HttpModule.get()).repositoryModule(RepositoryModule(DataModule.get().apiService()))
    .appContext(AppContext.get()).sessionModule(SessionModule.get()).serviceLocator(ServiceLocator.get())
    .dataSourceModule(DataSourceModule.get()).navigationHost(NavigationHost.get()).clientModule(ClientModule())
    .schedulerModule(SchedulerModule()).localeModule(LocaleModule.get()).socketModule(SocketModule()).uiModule(UiModule.get())
    .dataModule(DataModule.get()).storageModule(StorageModule.get()).networkModule(NetworkModule.get())
    .settingsModule(SettingsModule.get()).analyticsModule(AnalyticsModule.get()).build()

/**
 * The factory shape of the ride graph's bindings: each get() makes the product from the current
 * values of its inputs (a provider gives its value, a module is passed as it is). The products
 * hold what they are made from; no caller reads more of them yet.
 */
fun <T> factory(vararg inputs: Any, make: (List<Any?>) -> T): Factory<T> =
    Factory { make(inputs.map { if (it is Provider<*>) it.get() else it }) }

/** The app-wide module of the ride graph, whose bindings the factories below make. */
class AppModule

/** The module of the app's resources. */
class CoreModule

object ClientModuleFactory { @JvmStatic fun create(m: AppModule, client: Provider<*>) = factory(m, client) { AppClient(it) } }
object ConfigModuleFactory { @JvmStatic fun create(m: AppModule) = factory(m) { ConfigModule(it) } }
object CoroutineModuleFactory { @JvmStatic fun create(m: AppModule) = factory(m) { CoroutineModule(it) } }
object ScheduleModuleFactory { @JvmStatic fun create(m: AppModule) = factory(m) { ScheduleModule(it) } }
object ModuleFactory { @JvmStatic fun create(m: AppModule, preferences: Provider<*>) = factory(m, preferences) { SharedModule(it) } }
object AppStateModuleFactory { @JvmStatic fun create(m: AppModule) = factory(m) { AppStateModule(it) } }
object RideConfigModuleFactory { @JvmStatic fun create(m: AppModule) = factory(m) { RideConfigModule(it) } }
object PreferenceStoreModuleFactory { @JvmStatic fun create(m: AppModule, preferences: Provider<*>) = factory(m, preferences) { PreferenceStoreModule(it) } }
object PaymentServiceFactory { @JvmStatic fun create(client: Provider<*>, route: Provider<*>) = factory(client, route) { PaymentService(it) } }
object ResourcesModuleFactory {
    @JvmStatic fun create(m: CoreModule, context: Provider<*>, locale: Provider<*>) = factory(m, context, locale) { ResourcesModule(it) }
}

class AppClient(val parts: List<Any?>)
class ConfigModule(val parts: List<Any?>)
class CoroutineModule(val parts: List<Any?>)
class ScheduleModule(val parts: List<Any?>)
class SharedModule(val parts: List<Any?>)
class AppStateModule(val parts: List<Any?>)
class RideConfigModule(val parts: List<Any?>)
class PreferenceStoreModule(val parts: List<Any?>)
class PaymentService(val parts: List<Any?>)

/** The app's resources in the device's locale: the session that the inquiry context is made in. */
class ResourcesModule(val parts: List<Any?>) : session.Session
