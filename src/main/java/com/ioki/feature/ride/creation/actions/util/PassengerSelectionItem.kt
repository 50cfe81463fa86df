package com.ioki.feature.ride.creation.actions.util

/**
 * A stored passenger of a selection ([parentId]): its key and its value as kind code and text.
 */
data class PassengerSelectionItem(
    val id: Long = 0,
    val parentId: Long = 0,
    val key: String,
    val value: Value,
) {
    data class Value(val kind: Int, val value: String) {
        enum class Kind(val code: Int) { String(0), Boolean(1), Integer(2) }
    }
}
