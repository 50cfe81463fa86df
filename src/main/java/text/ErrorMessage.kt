/*
 * Defers a UI text until a Context is available. A message keeps either a raw text or a resource
 * id, an optional plural quantity and its arguments, and resolve chooses how to build the string
 * from which of these are set. The many companion factories all lead to the private constructor,
 * and the Parcelable methods let a message travel in bundles and intents.
 */
package text

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/**
 * A text for the UI that is resolved only when shown: plain text, a string resource, a plurals
 * resource or a format string, each with its arguments. Arguments that are ErrorMessages are
 * resolved first, so messages can be nested.
 */
class ErrorMessage private constructor(
    private val text: String?,
    private val resId: Int,
    private val quantity: Int?,
    private val args: List<Any?>,
) : Parcelable {

    constructor(resId: Int, vararg args: Any?) : this(null, resId, null, args.toList())

    fun resolve(context: Context): String {
        val values = args.map { if (it is ErrorMessage) it.resolve(context) else it }.toTypedArray()
        // The order of these checks matters: a quantity means a plurals resource, no text means a
        // string resource, and text without arguments is returned unformatted, so a percent sign
        // in plain text is left alone. For example, format("%d stops", 3) gives "3 stops".
        return when {
            quantity != null -> context.resources.getQuantityString(resId, quantity, *values)
            text == null -> if (values.isEmpty()) context.getString(resId) else context.getString(resId, *values)
            values.isEmpty() -> text
            else -> String.format(text, *values)
        }
    }

    fun text(context: Context): String = resolve(context)

    override fun describeContents() = 0

    /**
     * The fields are written in the order createFromParcel reads them; writeValue and readValue
     * let a null quantity survive the trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeInt(resId)
        dest.writeValue(quantity)
        dest.writeList(args)
    }

    companion object Creator : Parcelable.Creator<ErrorMessage> {
        @JvmField val CREATOR: Creator = this
        @JvmField val EMPTY = fromText("")
        val Empty get() = EMPTY

        override fun createFromParcel(source: Parcel): ErrorMessage {
            val loader = ErrorMessage::class.java.classLoader
            // A missing argument list reads back as empty.
            return ErrorMessage(source.readString(), source.readInt(), source.readValue(loader) as Int?, source.readArrayList(loader).orEmpty())
        }

        override fun newArray(size: Int) = arrayOfNulls<ErrorMessage>(size)

        fun fromText(text: String) = ErrorMessage(text, 0, null, emptyList())
        fun fromString(text: String) = fromText(text)
        fun format(format: String, vararg args: Any?) = ErrorMessage(format, 0, null, args.toList())
        fun fromFormat(format: String, vararg args: Any?) = format(format, *args)
        fun fromResource(resId: Int, vararg args: Any?) = ErrorMessage(resId, *args)
        fun fromRes(resId: Int, vararg args: Any?) = ErrorMessage(resId, *args)
        fun resource(resId: Int, vararg args: Any?) = ErrorMessage(resId, *args)
        fun res(resId: Int) = ErrorMessage(resId)
        fun fromResId(resId: Int) = ErrorMessage(resId)
        fun withResource(resId: Int) = ErrorMessage(resId)
        fun fromStringRes(resId: Int) = ErrorMessage(resId)
        /**
         * A null id gives EMPTY instead of a resource lookup.
         */
        fun fromNullableRes(resId: Int?) = resId?.let { ErrorMessage(it) } ?: EMPTY
        fun fromPlural(pluralsId: Int, quantity: Int, vararg args: Any?) = ErrorMessage(null, pluralsId, quantity, args.toList())
    }
}

@Composable
fun ErrorMessage.asString(): String = resolve(LocalContext.current)
