/*
 * Checks under Robolectric that an ErrorMessage built from a format, a string resource and plain
 * text resolves to the expected string, both directly and after a round trip through a Parcel.
 */
package text

import android.content.Context
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ErrorMessageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun formatResolvesNestedMessagesAndSurvivesParcelling() {
        val label = ErrorMessage.CREATOR.fromResource(android.R.string.ok)
        val message = ErrorMessage.CREATOR.fromFormat("%s %s", label, ErrorMessage.fromText("100%"))
        assertEquals("OK 100%", message.resolve(context))

        val parcel = Parcel.obtain()
        message.writeToParcel(parcel, 0)
        // Writing leaves the parcel's position at its end, so it is rewound before the message is
        // read back.
        parcel.setDataPosition(0)
        assertEquals("OK 100%", ErrorMessage.CREATOR.createFromParcel(parcel).resolve(context))
        parcel.recycle()
    }
}
