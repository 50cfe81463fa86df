/*
 * Holds text for a delete confirmation dialog and the callback run on confirming.
 */
package sepa.list

import text.ErrorMessage

internal data class CallableTextItem(
    val text: ErrorMessage,
    val callback: () -> Unit,
)
