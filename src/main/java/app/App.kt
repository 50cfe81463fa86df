/*
 * onCreate fills each module's static instance in a fixed order, then makes the marketing module
 * and starts its initialization on the main thread. Modules that read others through get() must be
 * assigned after them.
 */
package app

import android.app.Application
import api.MarketingModuleApi
import app.analytics.AnalyticsModule
import app.inject.AppComponent
import app.inject.buildRideComponent
import app.navigation.NavigationHost
import app.paypal.ServiceLocator
import app.paypal.ServiceLocatorImpl
import app.res.AppContext
import app.session.SessionModule
import app.settings.SettingsModule
import app.ui.UiModule
import backend.createApiService
import common.NetworkModule
import datasource.DataSourceModule
import http.HttpModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locale.LocaleModule
import logging.Logger
import modules.CacheModule
import rides.UseCaseModule
import storage.DataModule
import storage.StorageModule
import time.Clock
import java.time.Instant

/** The app's start: creates the shared objects once, before any screen. */
class App : Application() {
    /** The marketing module, started with the app: it stays off while its config lacks the keys. */
    lateinit var marketing: MarketingModuleApi

    override fun onCreate() {
        super.onCreate()
        // Set before ServiceLocatorImpl, which reads it through AppContext.get().
        AppContext.instance = AppContext(this)
        LocaleModule.instance = LocaleModule(this)
        StorageModule.instance = StorageModule()
        // Must come before DataSourceModule and ServiceLocatorImpl, both of which read
        // DataModule.get().
        DataModule.instance = DataModule(createApiService(this))
        CacheModule.instance = CacheModule()
        HttpModule.instance = HttpModule()
        // The network module's clock reports the system time.
        NetworkModule.instance = NetworkModule(object : Clock {
            override fun now(): Instant = Instant.now()
        })
        DataSourceModule.instance = DataSourceModule(DataModule.get().apiService())
        SettingsModule.instance = SettingsModule()
        SessionModule.instance = SessionModule()
        AnalyticsModule.instance = AnalyticsModule()
        UiModule.instance = UiModule()
        NavigationHost.instance = NavigationHost()
        UseCaseModule.instance = UseCaseModule()
        ServiceLocator.instance = ServiceLocatorImpl(AppContext.get(), LocaleModule.get(), DataModule.get())
        // Built last, after every module above has been assigned.
        AppComponent.instance = buildRideComponent()
        marketing = createMarketingModule()
        // With Main.immediate the body starts at once when onCreate is already on the main thread,
        // and runs until its first suspension.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            // Any failure is logged as a warning and the app goes on without marketing.
            runCatching { marketing.initialize() }.onFailure { Logger.warn(this@App, "Marketing stays off", it) }
        }
    }
}
