/*
 * Checks that the manifest's launcher intent resolves to exactly one Activity, MainActivity, and
 * that building that Activity from the same intent under Robolectric lays out the container view.
 */
package main

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.App
import app.res.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun launcherFromTheManifestStartsTheHostUnderTheAppsApplication() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails the test if the launcher intent matches no Activity or more than one.
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        assertEquals(MainActivity::class.java.name, info.name)

        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertNotNull(activity.findViewById(R.id.container))
    }
}
