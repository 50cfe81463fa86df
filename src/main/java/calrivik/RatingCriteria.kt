package calrivik

import location.Location
import text.ErrorMessage
import java.time.LocalDate

/**
 * An option of a ticket that the buyer sets, one of the kinds below, with the [value] set so far
 * (null while none is). A required option needs a valid value before the ticket can be bought; an
 * optional one only while it has a value.
 */
sealed class RatingCriteria {
    abstract val id: String
    abstract val title: String
    abstract val required: Boolean
    abstract val value: Any?

    /** Whether [value], as the view model keeps it for this option, lets the ticket be bought. */
    fun accepts(value: Any?): Boolean = if (value == null || value == "") !required else isValid(value)

    protected open fun isValid(value: Any): Boolean = true

    /** What the buyer still has to set, or null while the option's own value is accepted. */
    open val error: ErrorMessage?
        get() = if (accepts(value)) null else ErrorMessage(R.string.shop_option_missing)

    /** The option's entries in the purchase request, which takes numbers only; null while it has none. */
    open fun entries(): List<Pair<String, Int?>> = listOf(
        id to when (val v = value) {
            is Int -> v
            is Boolean -> if (v) 1 else 0
            is Long -> v.toInt()
            is String -> v.toIntOrNull()
            else -> null
        }
    )

    /** Whether an option is set when buying the ticket or for using it (the passengers). */
    enum class Kind { PURCHASE, REDEMPTION }

    /** A count from [min] to [max]; [min] until changed. */
    data class Counter(override val id: String, override val title: String, val min: Int, val max: Int, override val value: Int?) : RatingCriteria() {
        override val required get() = false
        val count get() = value ?: min

        override fun entries() = listOf(id to count)
    }

    /** A yes or a no. */
    data class YesNo(override val id: String, override val title: String, override val required: Boolean, override val value: Boolean?) : RatingCriteria()

    /** One of [choices], each a label and the value sent for it. */
    data class Choice(
        override val id: String,
        override val title: String,
        override val required: Boolean,
        val choices: List<Pair<String, Int>>,
        override val value: Int?,
    ) : RatingCriteria()

    /** A number typed in, from [min] to [max]. */
    data class NumberInput(
        override val id: String,
        override val title: String,
        override val required: Boolean,
        val min: Int,
        val max: Int,
        override val value: String?,
    ) : RatingCriteria() {
        override fun isValid(value: Any) = value.toString().toIntOrNull()?.let { it in min..max } == true

        override val error: ErrorMessage?
            get() = if (accepts(value) || value.isNullOrEmpty()) super.error else ErrorMessage(R.string.shop_option_range, min, max)
    }

    /** A number on a slider from [min] to [max]; [min] until moved. */
    data class Slider(override val id: String, override val title: String, val min: Int, val max: Int, override val value: Int?) : RatingCriteria() {
        override val required get() = false
        val position get() = value ?: min

        override fun entries() = listOf(id to position)
    }

    /** A day (its epoch day), one that [constraint] allows; [text] is how it is shown. */
    data class Day(
        override val id: String,
        override val title: String,
        override val required: Boolean,
        val constraint: DateConstraint,
        override val value: Long?,
        val text: String?,
    ) : RatingCriteria() {
        override fun isValid(value: Any) = constraint.allows(value as Long)

        /** The days a day may be: any, from today on, or up to today. */
        enum class DateConstraint {
            NONE,
            FUTURE,
            PAST;

            fun allows(day: Long) = when (this) {
                NONE -> true
                FUTURE -> day >= LocalDate.now().toEpochDay()
                PAST -> day <= LocalDate.now().toEpochDay()
            }
        }
    }

    /**
     * A span of days: [value] is its first day (epoch day) until its last is set too, then the span.
     * The request takes it as two entries, the first and the last day.
     */
    data class DaySpan(
        override val id: String,
        override val title: String,
        override val required: Boolean,
        override val value: Any?,
        val fromText: String? = null,
        val toText: String? = null,
    ) : RatingCriteria() {
        val range get() = value as? IntRange
        val from: Long? get() = range?.first?.toLong() ?: value as? Long

        override fun isValid(value: Any) = value is IntRange && !value.isEmpty()

        override fun entries() = range?.let { listOf("$id.from" to it.first, "$id.to" to it.last) } ?: listOf(id to null)
    }

    /** A place; being no number, it is not sent with the purchase. */
    data class Place(override val id: String, override val title: String, override val required: Boolean, override val value: Location?) : RatingCriteria() {
        override fun entries() = emptyList<Pair<String, Int?>>()
    }
}

/** The day an option holds so far: a day option's, or the first of a span; null for other kinds. */
fun currentValue(option: RatingCriteria): Long? = when (option) {
    is RatingCriteria.Day -> option.value
    is RatingCriteria.DaySpan -> option.from
    else -> null
}

/** The span of days a span option holds so far, its first day alone while its last is not set. */
fun pickerValue(option: RatingCriteria): IntRange? =
    (option as? RatingCriteria.DaySpan)?.let { it.range ?: it.from?.toInt()?.let { day -> day..day } }
