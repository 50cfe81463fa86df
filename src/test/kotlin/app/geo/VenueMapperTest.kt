/*
 * Checks that VenueMapper.toVenue turns a station response from the server into a Venue. county
 * stays null, while the other missing text parts become empty strings in the details.
 */
package app.geo

import com.ioki.lib.api.v1.models.ApiVenueResponse
import location.Coordinate
import org.junit.Assert.assertEquals
import org.junit.Test
import place.Venue

class VenueMapperTest {
    @Test
    fun `a station from the server becomes a venue, missing street parts empty`() {
        val venue = VenueMapper.toVenue(
            ApiVenueResponse(
                id = "v1", name = "Hauptbahnhof", type = ApiVenueResponse.Type.STATION, lat = 52.525, lng = 13.369,
                streetName = "Europaplatz", streetNumber = null, postalCode = "10557", city = "Berlin", county = null,
                country = "DE", additionalInfo = null, description = null,
            )
        )
        assertEquals(
            Venue(
                "v1", Venue.Details("Berlin", "DE", null, "10557", "Europaplatz", "", "", ""),
                Coordinate(52.525, 13.369), "Hauptbahnhof", Venue.Type.STATION,
            ),
            venue,
        )
    }
}
