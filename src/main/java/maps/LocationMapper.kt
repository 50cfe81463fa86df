/*
 * Turns an app Coordinate into a Maps LatLng of the same degrees.
 */
package maps

import com.google.android.gms.maps.model.LatLng
import location.Coordinate

object LocationMapper {
    @JvmStatic
    fun toLatLng(coordinate: Coordinate): LatLng = LatLng(coordinate.latitude, coordinate.longitude)
}
