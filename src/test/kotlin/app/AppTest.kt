package app

import androidx.test.core.app.ApplicationProvider
import app.analytics.AnalyticsModule
import app.navigation.NavigationHost
import app.paypal.ServiceLocator
import app.res.AppContext
import app.session.SessionModule
import app.settings.SettingsModule
import app.ui.UiModule
import common.NetworkModule
import datasource.DataSourceModule
import http.HttpModule
import locale.LocaleModule
import modules.CacheModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import rides.UseCaseModule
import sepa.CreditBalance
import storage.DataModule2
import storage.StorageModule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class AppTest {

    @Test
    fun startSetsEveryModuleAndTheServiceLocatorFormatsMoneyInTheDevicesLocale() {
        listOf(
            AppContext.get(), LocaleModule.get(), StorageModule.get(), DataModule2.get(), CacheModule.get(), HttpModule.get(),
            NetworkModule.get(), DataSourceModule.get(), SettingsModule.get(), SessionModule.get(), AnalyticsModule.get(),
            UiModule.get(), NavigationHost.get(), UseCaseModule.get(),
        )

        val text = ServiceLocator.get().formatMoneyAction()(CreditBalance(1250, "EUR"))

        assertEquals("€12.50", text.resolve(ApplicationProvider.getApplicationContext()))
    }
}
