/*
 * Saves a passenger selection through PassengerOptionsSaver and reads the store's SQLite tables
 * back with raw SQL. The selection table holds the selection key and its chosen option. The item
 * table holds the passenger values, linked by parent_id. Dispatchers.Unconfined starts the saver's
 * work on the test's own thread inside runBlocking.
 */
package app.geo

import androidx.test.core.app.ApplicationProvider
import com.ioki.feature.ride.creation.actions.util.PassengerOptionsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import options.OptionValue
import options.OptionsState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ride.PassengerSelection

@RunWith(RobolectricTestRunner::class)
class PassengerOptionsSaverTest {

    private val store = PassengerOptionsStore(ApplicationProvider.getApplicationContext())
    private val saver = PassengerOptionsSaver(store, Dispatchers.Unconfined)
    private val selection = PassengerSelection(
        PassengerSelection.Type("adult"),
        listOf(OptionValue.IntegerValue("age", 34), OptionValue.BooleanValue("bahncard", true)),
        PassengerSelection.Option("wheelchair", "yes"),
    )

    /**
     * The cursor starts before the first row, so moveToNext comes before each read. Every column
     * is read as a string, and getString gives null for NULL columns, which the second test relies
     * on. use closes the cursor.
     */
    private fun rows(sql: String, vararg args: String) = store.readableDatabase.rawQuery(sql, args).use { cursor ->
        List(cursor.count) { cursor.moveToNext(); List(cursor.columnCount) { cursor.getString(it) } }
    }

    @Test
    fun `the selection and its passengers are saved`() = runBlocking {
        saver.save(selection, OptionsState(isEnabled = true, values = emptyList()))
        assertEquals(listOf(listOf("adult", "wheelchair", "yes")), rows("SELECT key, option_key, option_value FROM selection"))
        // kind holds a code for each value type, "2" for the integer and "1" for the boolean ("0"
        // for a string in the next test). Values are stored as text, such as "34" and "true".
        assertEquals(
            listOf(listOf("age", "2", "34"), listOf("bahncard", "1", "true")),
            rows("SELECT item.key, kind, value FROM item JOIN selection ON selection.id = parent_id WHERE selection.key = ? ORDER BY item.id", "adult"),
        )
    }

    @Test
    fun `the chosen option is dropped while options are off, and a new save replaces the old`() = runBlocking {
        saver.save(selection, null)
        saver.save(selection.copy(passengers = listOf(OptionValue.StringValue("name", "Ada"))), OptionsState(isEnabled = false, values = emptyList()))
        // With options disabled, the option key and value are stored as NULL, and only one "adult"
        // row remains after two saves.
        assertEquals(listOf(listOf("adult", null, null)), rows("SELECT key, option_key, option_value FROM selection"))
        // The first save's two items are gone, and only the string passenger remains, with kind
        // "0".
        assertEquals(listOf(listOf("name", "0", "Ada")), rows("SELECT key, kind, value FROM item"))
    }
}
