package app.stops

import com.ioki.lib.api.v1.models.ApiLocation
import location.Location.ResolvedAddress

object LocationMapper {
    /** The stop at the address, with the time the ride setting wants there. */
    fun toApiLocation(address: ResolvedAddress, source: LocationSource): ApiLocation =
        ApiLocation(address.coordinate.latitude, address.coordinate.longitude, address.addressName, source.time)
}
