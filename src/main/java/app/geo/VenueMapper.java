/*
 * Converts an ApiVenueResponse into the app's Venue model. mapVenue copies the address fields into
 * Venue.Details, builds a Coordinate from latitude and longitude, and maps the response type
 * through mapType. Id and name pass through unchanged.
 */
package app.geo;

import com.ioki.lib.api.v1.models.ApiVenueResponse;

import kotlin.NoWhenBranchMatchedException;

import location.Coordinate;
import place.Venue;

public abstract class VenueMapper {
    public final static Venue toVenue(ApiVenueResponse response) {
        return VenueMapper.mapVenue(response);
    }

    private static final Venue mapVenue(ApiVenueResponse response) {
        String id = response.getId();
        String city = response.getCity();
        String country = response.getCountry();
        String county = response.getCounty();
        String postalCode = response.getPostalCode();
        String streetName = response.getStreetName();
        // Street name, street number, additional info and description default to an empty string
        // when null. City, country, county and postal code pass through exactly as returned.
        if (streetName == null) {
            streetName = "";
        }
        String streetNumber = response.getStreetNumber();
        if (streetNumber == null) {
            streetNumber = "";
        }
        String additionalInfo = response.getAdditionalInfo();
        if (additionalInfo == null) {
            additionalInfo = "";
        }
        String description = response.getDescription();
        if (description == null) {
            description = "";
        }
        Venue.Details details = new Venue.Details(city, country, county, postalCode, streetName, streetNumber, additionalInfo, description);
        double lat = response.getLat();
        double lng = response.getLng();
        Coordinate coordinate = new Coordinate(lat, lng);
        String name = response.getName();
        return new Venue(id, details, coordinate, name, VenueMapper.mapType(response.getType()));
    }

    private static final Venue.Type mapType(ApiVenueResponse.Type type) {
        // Each API venue type maps to the Venue.Type of the same name, and any unlisted constant
        // throws NoWhenBranchMatchedException. A null type makes the switch itself throw
        // NullPointerException.
        return switch (type) {
            case DRUGSTORE -> Venue.Type.DRUGSTORE;
            case COFFEE -> Venue.Type.COFFEE;
            case WINEBAR -> Venue.Type.WINEBAR;
            case RESTAURANT -> Venue.Type.RESTAURANT;
            case HOSPITAL -> Venue.Type.HOSPITAL;
            case GROCERYSTORE -> Venue.Type.GROCERYSTORE;
            case HOTEL -> Venue.Type.HOTEL;
            case STATION -> Venue.Type.STATION;
            case TRAM -> Venue.Type.TRAM;
            case BUS -> Venue.Type.BUS;
            case TRAIN -> Venue.Type.TRAIN;
            case SHARING_STATION -> Venue.Type.SHARING_STATION;
            case OTHER -> Venue.Type.OTHER;
            default -> throw new NoWhenBranchMatchedException();
        };
    }
}
