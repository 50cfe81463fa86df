/*
 * Which end of a ride a time or a search is for.
 */
package ride

enum class StopType { Departure, Arrival }
