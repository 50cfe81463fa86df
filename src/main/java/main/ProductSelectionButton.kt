/*
 * Draws a clickable row with a rounded border, holding a product icon, the current product name
 * and an expand indicator; tapping it calls onClick. The name comes from a Flow collected as
 * Compose state, so the row recomposes with each newly emitted name.
 */
package main

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.R
import kotlinx.coroutines.flow.Flow
import theme.appColors

@Composable
fun ProductSelectionButton(
    productNameFlow: Flow<String>,
    onClick: () -> Unit,
) {
    // Starts as an empty string until the flow first emits, so the text is blank at first.
    // Collection stops when this composable leaves the composition.
    val productName by productNameFlow.collectAsState("")
    // Modifiers apply in order: clickable comes first, so the tap area spans the whole 40dp-high
    // row. The border is drawn at the outer edge, and the 16dp horizontal padding sits inside it.
    Row(
        modifier =
            Modifier
                .height(40.dp)
                .clickable(
                    onClick = { onClick() },
                )
                .border(
                    width = 1.dp,
                    color = appColors.borderColor,
                    shape = RoundedCornerShape(16.dp),
                )
                .padding(
                    horizontal = 16.dp,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.twotone_local_car_wash_24),
            contentDescription = stringResource(R.string.product_icon_description),
            modifier = Modifier.size(24.dp),
            tint = appColors.contentColor,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Takes 80 percent of the width still available after the leading icon and spacer, which
        // leaves room for the trailing icon. Names needing more than two lines are cut off.
        Text(
            modifier = Modifier.fillMaxWidth(0.8f),
            text = productName,
            color = appColors.contentColor,
            maxLines = 2,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Decorative only, so it gives no content description to accessibility services.
        Icon(
            painter = painterResource(R.drawable.outline_expand_all_24),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = appColors.contentColor,
        )
    }
}
