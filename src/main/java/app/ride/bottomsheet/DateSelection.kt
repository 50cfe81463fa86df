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
import com.google.android.material.datepicker.a_2
import com.google.android.material.datepicker.j_2
import com.google.android.material.datepicker.r_2
import com.google.android.material.datepicker.x_2
import W4.c_2
import m5.b_2

/**
 * Multi-date selection kept in insertion order and capped at 14 dates.
 */
class DateSelection(
    private var dates: MutableSet<Long> = LinkedHashSet(),
) : j_2<Collection<Long>> {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateSelection> = SelectedDatesCreator()
    }

    /**
     * The label gets the current count and the cap, e.g. 3 and 14.
     */
    override fun o(context: Context): String =
        String.format(
            context.getString(R.string.selectionLabel),
            dates.size,
            14 // maximum number of selectable dates
        )

    /**
     * Returns a new list, so callers cannot change dates through it.
     */
    override fun e0(): Collection<Long> = dates.toCollection(ArrayList())

    override fun S(context: Context): Int =
        b_2.d(
            context,
            c_2.E,
            r_2::class.java.canonicalName
        )

    override fun M(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
        constraints: a_2,
        listener: x_2<Collection<Long>>
    ): View = FrameLayout(viewGroup!!.context)

    override fun Q(context: Context): String = ""

    override fun j0(): List<Long> = dates.toList()

    /**
     * Replaces the whole set; duplicates are dropped, so [1, 1, 2] gives size 2.
     */
    fun setSelection(selection: List<Long>) {
        dates = selection.toMutableSet()
    }

    override fun N(): Int = R.string.datePickerTheme

    /**
     * True only while at least one date is chosen.
     */
    override fun Y(): Boolean = dates.isNotEmpty()

    /**
     * A chosen date is removed when tapped again; a new date is added only while fewer than 14 are
     * chosen, so a 15th is ignored.
     */
    override fun o0(date: Long) {
        when {
            dates.contains(date) -> dates.remove(date)
            dates.size < 14 -> dates.add(date)
        }
    }

    override fun s(): Collection<Long> = ArrayList()

    override fun v(selection: Collection<Long>) {
        setSelection(selection as List<Long>)
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the count, then each date; createFromParcel must read in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(dates.size)
        dates.forEach { dest.writeLong(it) }
    }

    class SelectedDatesCreator : Parcelable.Creator<DateSelection> {
        override fun createFromParcel(parcel: Parcel): DateSelection {
            val size = parcel.readInt()
            // LinkedHashSet restores the dates in the order they were written.
            val set = LinkedHashSet<Long>(size)

            for (i in 0 until size) {
                set.add(parcel.readLong())
            }

            return DateSelection(set)
        }

        override fun newArray(size: Int): Array<DateSelection?> = arrayOfNulls(size)
    }
}
