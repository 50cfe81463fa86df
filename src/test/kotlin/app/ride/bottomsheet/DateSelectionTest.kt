/*
 * Selects days 1 to 15 so 15 is refused at fourteen, then reselecting 3 drops it and frees room
 * for 16.
 */
package app.ride.bottomsheet

import org.junit.Assert.assertEquals
import org.junit.Test

class DateSelectionTest {
    @Test
    fun `a day picked again is dropped, and days past the fourteenth are not taken`() {
        val selection = DateSelection()
        (1L..15L).forEach(selection::select)
        selection.select(3L)
        selection.select(16L)
        assertEquals((1L..14L).filter { it != 3L } + 16L, selection.selection.toList())
    }
}
