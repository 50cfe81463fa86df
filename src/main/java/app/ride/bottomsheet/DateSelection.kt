/*
 * Holds the days picked in a Material date picker as an insertion-ordered set, toggled one tap at
 * a time and capped at 14 by those taps. It also gives the picker its label text, theme and title.
 * The picker calls select on each tap and reads the dates back through the selection getters. The
 * set is written to a Parcel as a count followed by that many longs, and the companion CREATOR
 * rebuilds it in the same order.
 */
package app.ride.bottomsheet

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.inject.R
import androidx.core.util.Pair
import com.google.android.material.R as MaterialR
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.OnSelectionChangedListener
import com.google.android.material.resources.MaterialAttributes

class DateSelection(
    private var dates: MutableSet<Long> = LinkedHashSet(),
) : DateSelector<Collection<Long>> {

    companion object {
        /**
         * Exposed as a static field so Android's Parcelable machinery can find the creator for
         * this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DateSelection> = SelectedDatesCreator()
    }

    /**
     * The label resource is filled with the current count and the cap, for example 3 and 14.
     */
    override fun getSelectionDisplayString(context: Context): String =
        String.format(
            context.getString(R.string.selectionLabel),
            dates.size,
            14 // maximum number of selectable dates
        )

    override fun getSelection(): Collection<Long> = dates.toCollection(ArrayList())

    override fun getDefaultThemeResId(context: Context): Int =
        MaterialAttributes.resolveOrThrow(
            context,
            MaterialR.attr.materialCalendarTheme,
            MaterialDatePicker::class.java.canonicalName
        )

    /**
     * Returns an empty FrameLayout in place of a text-entry form; the non-null assertion throws if
     * no parent group is passed.
     */
    override fun onCreateTextInputView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
        constraints: CalendarConstraints,
        listener: OnSelectionChangedListener<Collection<Long>>
    ): View = FrameLayout(viewGroup!!.context)

    fun getSelectionContentDescription(context: Context): String = ""

    override fun getSelectedDays(): List<Long> = dates.toList()

    fun setSelection(selection: List<Long>) {
        // Replaces the whole set; toMutableSet drops duplicates and keeps first-seen order, so [5,
        // 3, 5] becomes {5, 3}.
        dates = selection.toMutableSet()
    }

    override fun getDefaultTitleResId(): Int = R.string.datePickerTheme

    /**
     * The confirm step counts as complete as soon as one day is chosen.
     */
    override fun isSelectionComplete(): Boolean = dates.isNotEmpty()

    /**
     * Tapping a chosen day removes it, and tapping a new day adds it only while fewer than 14 are
     * held. With 14 held, a new day is ignored, but a held one can still be removed.
     */
    override fun select(date: Long) {
        when {
            dates.contains(date) -> dates.remove(date)
            dates.size < 14 -> dates.add(date)
        }
    }

    /**
     * No ranges are reported, because this selector deals only in single days.
     */
    override fun getSelectedRanges(): Collection<Pair<Long, Long>> = ArrayList()

    override fun setSelection(selection: Collection<Long>) {
        setSelection(selection.toList())
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the count first so createFromParcel knows how many longs to read back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dates.size)
        dates.forEach { dest.writeLong(it) }
    }

    class SelectedDatesCreator : Parcelable.Creator<DateSelection> {
        override fun createFromParcel(parcel: Parcel): DateSelection {
            val size = parcel.readInt()
            // Sized to the stored count up front, and a LinkedHashSet so the restored order
            // matches the written order.
            val set = LinkedHashSet<Long>(size)

            for (i in 0 until size) {
                set.add(parcel.readLong())
            }

            return DateSelection(set)
        }

        override fun newArray(size: Int): Array<DateSelection?> = arrayOfNulls(size)
    }
}
