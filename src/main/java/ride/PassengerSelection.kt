package ride

import options.OptionValue

/**
 * The passengers of one [type] (e.g. adults), each as the value chosen for it, with the option
 * chosen for the type, if any.
 */
data class PassengerSelection(
    val type: Type,
    val passengers: List<OptionValue>,
    val selectedOptions: Option?,
) {
    data class Type(val key: String)

    data class Option(val key: String, val value: String)
}
