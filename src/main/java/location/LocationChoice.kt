package location

/**
 * Where the rider pointed on the map, if anywhere.
 */
sealed class LocationChoice {
    data class Chosen(val coordinate: Coordinate) : LocationChoice()

    data object Unchosen : LocationChoice()
}
