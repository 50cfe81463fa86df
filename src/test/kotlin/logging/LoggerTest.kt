package logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import tracking.ScreenViewed
import tracking.track

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    @Test
    fun writesToAndroidLogUnderTheCallersClassNameWithTheStackTrace() {
        Logger.warn(this, "Failed", IllegalStateException("boom"))

        val entry = ShadowLog.getLogsForTag("LoggerTest").single()
        assertEquals(Log.WARN, entry.type)
        assertTrue(entry.msg.startsWith("Failed\n") && entry.msg.contains("IllegalStateException: boom"))
    }

    @Test
    fun trackedEventsGoToTheLog() {
        track(ScreenViewed)

        assertTrue(ShadowLog.getLogsForTag("Analytics").single().msg.contains("ScreenViewed"))
    }
}
