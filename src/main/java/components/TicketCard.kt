/*
 * Shows one ticket as a clickable card: a picture, the title and description, the price and an
 * optional chevron. Callers pass the selection state and the tap action, and the card draws an
 * outline while it is selected.
 */
package components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import text.ErrorMessage
import text.asString

/**
 * A ticket on offer: its [image] (or [icon] without one), [title], [description] and [price];
 * outlined while [isSelected], with a chevron where [showChevron]. A tap calls [onClick].
 */
@Composable
fun TicketCard(
    title: String,
    description: String?,
    image: Painter?,
    price: ErrorMessage?,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    showChevron: Boolean = false,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // The whole card takes taps, not only its text. With no outline it keeps the card's plain
    // edge.
    Card(
        modifier.fillMaxWidth().clickable(onClick = onClick),
        border = if (isSelected) BorderStroke(2.dp, MaterialTheme.colors.primary) else null,
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // An image wins over the icon. Both are 40dp, so the text lines up the same either
            // way.
            if (image != null) Image(image, null, Modifier.size(40.dp)) else Icon(icon, null, Modifier.size(40.dp))
            // Weight 1 lets the text take the width left over and pushes the price and chevron to
            // the end.
            Column(Modifier.weight(1f).padding(horizontal = 16.dp)) {
                Text(title, style = MaterialTheme.typography.subtitle1)
                // With no description, only the title is shown.
                description?.let { Text(it, style = MaterialTheme.typography.body2) }
            }
            // The price is text resolved with asString, and nothing is drawn when it is null.
            price?.let { Text(it.asString(), style = MaterialTheme.typography.subtitle1) }
            // The chevron has no content description, so accessibility services skip it.
            if (showChevron) Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null)
        }
    }
}
