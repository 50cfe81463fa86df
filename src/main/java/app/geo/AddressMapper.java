/*
 * Converts an Android geocoder Address, plus the coordinate it belongs to, into a
 * Location.ResolvedAddress. toPlace only delegates to buildPlace, which fills each field straight
 * from the Address.
 */
package app.geo;

import android.location.Address;

import format.AddressFormatter;
import location.Coordinate;
import location.Location;

public abstract class AddressMapper {
    public final static Location.ResolvedAddress toPlace(Address address, Coordinate coordinate, AddressFormatter addressFormatter) {
        return AddressMapper.buildPlace(address, coordinate, addressFormatter);
    }

    private static final Location.ResolvedAddress buildPlace(Address address, Coordinate coordinate, AddressFormatter addressFormatter) {
        // Only the first address line is read, and two of the fields are always passed as null.
        return new Location.ResolvedAddress(coordinate, addressFormatter.format(address), address.getAddressLine(0), null, address.getPostalCode(), address.getLocality(), address.getAdminArea(), address.getCountryName(), null);
    }
}
