/*
 * Holds a venue as plain values (its id, address details, coordinate, display name and category),
 * with nothing derived or checked.
 */
package place

import location.Coordinate

/**
 * A point of interest (station, hotel, ...) offered as a place to go.
 */
data class Venue(
    val id: String,
    val details: Details,
    val coordinate: Coordinate,
    val name: String,
    val type: Type,
) {
    /**
     * Only city, country, county and postal code may be null; street name and number, additional
     * info and description are always set.
     */
    data class Details(
        val city: String?,
        val country: String?,
        val county: String?,
        val postalCode: String?,
        val streetName: String,
        val streetNumber: String,
        val additionalInfo: String,
        val description: String,
    )

    enum class Type {
        DRUGSTORE,
        COFFEE,
        WINEBAR,
        RESTAURANT,
        HOSPITAL,
        GROCERYSTORE,
        HOTEL,
        STATION,
        TRAM,
        BUS,
        TRAIN,
        SHARING_STATION,
        OTHER,
    }
}
