package com.ioki.feature.ride.creation.actions.util

/**
 * A stored passenger selection: the passenger type's key and the option chosen for it.
 */
data class PassengerSelectionData(
    val id: Long = 0,
    val key: String,
    val option: Option?,
) {
    data class Option(val key: String, val value: String)
}
