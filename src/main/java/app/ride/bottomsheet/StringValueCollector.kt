/*
 * Forwards each String the flow emits to onValue, one call per emission, in emission order.
 */
package app.ride.bottomsheet

import kotlinx.coroutines.flow.FlowCollector

class StringValueCollector(
    private val onValue: (String) -> Unit
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        handleValue(value)
    }
    private suspend fun handleValue(value: String) {
        onValue(value)
    }
}
