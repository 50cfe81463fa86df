/*
 * Compose controls over Material ones: a switch, a button, a one-line text field with a label, and
 * a dropdown whose open state is kept in remember.
 */
package app.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import text.ErrorMessage
import text.asString

@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) = Switch(checked, onCheckedChange)

@Composable
fun PrimaryButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) = Button(onClick, modifier) { Text(text) }

/** A one-line text field, with [label] in it. */
@Composable
fun TextField(value: String, label: ErrorMessage, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) =
    OutlinedTextField(value, onValueChange, modifier, label = { Text(label.asString()) }, singleLine = true)

/** Shows [selected]; a click opens the [items] below it, each shown as [itemText], and [onSelect] gets the one picked. */
@Composable
fun <T> DropdownSelector(selected: String, items: ImmutableList<T>, itemText: (T) -> String, onSelect: (T) -> Unit, modifier: Modifier = Modifier) {
    // remember keeps the open state across recompositions; it resets to closed when the selector
    // leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    Column(modifier) {
        // Each click on the shown value opens or closes the list.
        Text(selected, Modifier.clickable { expanded = !expanded }.padding(12.dp))
        // The items are composed inline in the column below the shown value, and only while the
        // list is open.
        if (expanded) {
            items.forEach { item ->
                Text(itemText(item), Modifier.clickable {
                    // The list closes before onSelect runs, so it is hidden whatever the callback
                    // does.
                    expanded = false
                    onSelect(item)
                }.padding(12.dp))
            }
        }
    }
}
