/*
 * Draws a screen's top bar with a back button and title, with an optional progress line under it.
 * Callers pass the title, whether work is in progress and what back does.
 */
package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.res.R

/** A screen's top bar: back, the [title], and a progress line below it while [showProgress]. */
@Composable
fun AppTopBar(title: String, showProgress: Boolean, onBackPressed: () -> Unit) {
    // Stacks the progress line directly under the bar.
    Column {
        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = onBackPressed) {
                    // The back icon gets a spoken description for accessibility services.
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.payments_back))
                }
            },
        )
        // When false, nothing is placed, so the bar takes only its own height.
        if (showProgress) LinearProgressIndicator(Modifier.fillMaxWidth())
    }
}
