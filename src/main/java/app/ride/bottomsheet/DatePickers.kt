package app.ride.bottomsheet

import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.datepicker.a_2
import com.google.android.material.datepicker.r_2
import W4.g_2

    /**
     * pickableFrom and pickableTo bound both the validator and the picker range; onDatesSelected
     * receives the selection as a list.
     */
    fun showDatePicker(fragmentManager: FragmentManager, dates: List<Long>, pickableFrom: Long, pickableTo: Long, onDatesSelected: (List<Long>) -> Unit) {
        val selection = DateSelection()
        // Preloads the given dates; duplicates collapse to one entry.
        selection.setSelection(dates)

        val calendarConstraints = a_2.b_2()
            .e(DateRangeValidator(pickableFrom, pickableTo))
            .d(pickableFrom)
            .b(pickableTo)
            .a()

        val picker =
            r_2.e_2
                .c(selection)
                .f(calendarConstraints)
                .a()

        // Reads from the same selection object handed to the picker, so it sees its latest state.
        picker.Y { onDatesSelected(selection.e0().toList()) }
        picker.S(fragmentManager, "datesPicker")

        // hide a part of the date picker's layout
        fragmentManager.o0("datesPicker")?.let {
            it.requireView().findViewById<View>(g_2.S)?.visibility = View.GONE
        }
    }
