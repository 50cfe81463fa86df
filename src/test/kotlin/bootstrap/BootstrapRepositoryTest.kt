/*
 * Checks BootstrapRepository against the backend behind DataModule: while there is a network, the
 * loaded bootstrap names the STRIPE provider; once Robolectric reports no active network, fetch
 * answers Offline.
 */
package bootstrap

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.ioki.lib.api.v1.models.ApiProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.DataModule

@RunWith(RobolectricTestRunner::class)
class BootstrapRepositoryTest {

    /**
     * This runs when the test class is built, so DataModule.instance must already be assigned, or
     * reading the lateinit property throws.
     */
    private val repository = BootstrapRepository(DataModule.get().apiService())

    @Test
    fun bootstrapComesFromTheBackendAndIsOfflineWithoutNetwork() = runBlocking {
        assertEquals(ApiProvider.a_2.STRIPE, repository.loadBootstrap()?.d()?.h())

        val context = ApplicationProvider.getApplicationContext<Context>()
        @Suppress("DEPRECATION")
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertEquals(BootstrapRepository.Result.Failure.Offline, repository.fetch())
    }
}
