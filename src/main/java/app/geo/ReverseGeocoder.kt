/*
 * Resolves a coordinate to at most one address. A blocking Android Geocoder lookup runs on the I/O
 * scheduler inside a Maybe, and the formatter then maps the first result to a ResolvedAddress.
 */
package app.geo

import android.location.Address
import android.location.Geocoder
import location.Coordinate
import format.AddressFormatter
import logging.LogLevel
import logging.Logger
import location.Location.ResolvedAddress
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Scheduler
import util.mapSingle
import java.io.IOException

internal class ReverseGeocoder(
    private val geoCoder: Geocoder,
    private val addressFormatter: AddressFormatter,
    private val ioScheduler: Scheduler,
) : AddressResolver {
    /**
     * Returns null on IOException, and Maybe.fromCallable turns that null into an empty
     * completion, so a failed lookup does not become an error.
     */
    private fun geocodeBlocking(point: Coordinate): List<Address>? {
        return try {
            // This blocking getFromLocation overload is deprecated, and maxResults 1 asks for no
            // more than a single address.
            @Suppress("DEPRECATION")
            geoCoder.getFromLocation(point.latitude, point.longitude, 1)
        } catch (ex: IOException) {
            if (Logger.isLoggable(LogLevel.WARN)) {
                Logger.warn(this, "Failed to reverse geocode: $point", ex)
            }
            null
        }
    }

    /**
     * Only the first address is mapped, and an empty list or none gives null.
     */
    private fun toResolvedAddress(
        point: Coordinate,
        addresses: List<Address>?,
    ): ResolvedAddress? = addresses?.firstOrNull()?.let {
        AddressMapper.toPlace(it, point, addressFormatter)
    }

    override fun resolveAddress(point: Coordinate): Maybe<ResolvedAddress> {
        return Maybe.fromCallable { geocodeBlocking(point) }
            .subscribeOn(ioScheduler)
            .mapSingle { toResolvedAddress(point, it) }
    }
}
