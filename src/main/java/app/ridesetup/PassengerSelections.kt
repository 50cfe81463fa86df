package app.ridesetup

import com.ioki.lib.api.v1.models.ApiPassengerSelection
import options.OptionValue
import options.OptionsState
import ride.PassengerSelection

fun PassengerSelection.toApiPassengerSelection(): ApiPassengerSelection =
    ApiPassengerSelection(type.key, passengers.size)

/**
 * Options that are off are not sent; a yes/no option counts 1 when set, a number counts itself.
 */
fun OptionsState.toPassengerSelections(): List<ApiPassengerSelection> =
    if (!isEnabled) emptyList() else values.map { value ->
        val count = when (value) {
            is OptionValue.BooleanValue -> if (value.value) 1 else 0
            is OptionValue.IntegerValue -> value.value
            is OptionValue.StringValue -> 1
        }
        ApiPassengerSelection(value.key, count)
    }
