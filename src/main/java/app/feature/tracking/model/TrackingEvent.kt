/*
 * Names of analytics events and the typed values sent along with them.
 */
package app.feature.tracking.model

enum class TrackingEvent { RideOptionChanged }

sealed interface TrackingValue

data class TrackingOptionId(val id: String) : TrackingValue

data class TrackingOptionValue(val value: Any) : TrackingValue
