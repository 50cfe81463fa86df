/*
 * Lets a material date picker accept only dates between two bounds, both ends included, and writes
 * the bounds to a Parcel so the constraint can be rebuilt.
 */
package app.ride.bottomsheet

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

/** Lets the days from [from] to [to] be picked, both included. */
class DateRangeValidator(private val from: Long, private val to: Long) : CalendarConstraints.DateValidator {
    override fun isValid(date: Long) = date in from..to

    override fun describeContents() = 0

    /**
     * The order matters: from is written first, then to, and createFromParcel reads them back in
     * that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(from)
        dest.writeLong(to)
    }

    companion object CREATOR : Parcelable.Creator<DateRangeValidator> {
        override fun createFromParcel(source: Parcel) = DateRangeValidator(source.readLong(), source.readLong())

        override fun newArray(size: Int) = arrayOfNulls<DateRangeValidator>(size)
    }
}
