package app.ride.option

/** A ride option the product offers, under [id], with the [value] set for the ride, if any. */
sealed class RideOption {
    abstract val id: kotlin.String
    abstract val label: kotlin.String
    abstract val value: Any?
    abstract val icon: kotlin.String

    data class Boolean(override val id: kotlin.String, override val label: kotlin.String, override val value: kotlin.Boolean?, override val icon: kotlin.String) : RideOption()

    data class Integer(override val id: kotlin.String, override val label: kotlin.String, override val value: Int?, override val icon: kotlin.String) : RideOption()

    data class String(override val id: kotlin.String, override val label: kotlin.String, override val value: kotlin.String?, override val icon: kotlin.String) : RideOption()
}
