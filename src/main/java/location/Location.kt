package location

import java.io.Serializable

/**
 * A place a ride can start or end at. A ResolvedAddress without an address is a bare point that is
 * not yet reverse geocoded.
 */
sealed class Location : Serializable {
    abstract val coordinate: Coordinate

    data class ResolvedAddress(
        override val coordinate: Coordinate,
        val address: String?,
        val addressName: String?,
        val context: String? = null,
        val zone: String?,
        val city: String?,
        val state: String?,
        val country: String?,
        val note: String? = null,
    ) : Location()
}
