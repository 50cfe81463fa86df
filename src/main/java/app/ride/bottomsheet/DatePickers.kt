/*
 * Shows a multi-date Material picker seeded with existing dates and limited to a pickable window,
 * and hands back the chosen dates when the user confirms. The picker's own selector, a
 * DateSelection, holds the dates and is read directly in the confirm callback.
 */
package app.ride.bottomsheet

import android.view.View
import androidx.fragment.app.FragmentManager
import com.google.android.material.R as MaterialR
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

    fun showDatePicker(fragmentManager: FragmentManager, dates: List<Long>, pickableFrom: Long, pickableTo: Long, onDatesSelected: (List<Long>) -> Unit) {
        val selection = DateSelection()
        selection.setSelection(dates)

        val calendarConstraints = CalendarConstraints.Builder()
            .setValidator(DateRangeValidator(pickableFrom, pickableTo))
            .setStart(pickableFrom)
            .setEnd(pickableTo)
            .build()

        val picker =
            MaterialDatePicker.Builder
                .customDatePicker(selection)
                .setCalendarConstraints(calendarConstraints)
                .build()

        // Reads the shared DateSelection rather than a picker result, so the callback gets the set
        // as toggled in the calendar, in insertion order.
        picker.addOnPositiveButtonClickListener { onDatesSelected(selection.selection.toList()) }
        // showNow commits the fragment at once, which lets the lookup by the same tag below find
        // it and its view straight away; requireView throws if that view is absent.
        picker.showNow(fragmentManager, "datesPicker")

        // hide a part of the date picker's layout
        fragmentManager.findFragmentByTag("datesPicker")?.let {
            it.requireView().findViewById<View>(MaterialR.id.mtrl_picker_header_toggle)?.visibility = View.GONE
        }
    }
