/*
 * Holds one bottom-sheet option: an icon id, a label and its click callback.
 */
package sepa.list

import text.ErrorMessage

internal data class CallableTextIconItem(
    val iconId: Int,
    val label: ErrorMessage,
    val callback: () -> Unit,
)
