package app.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

/** Shows [content] in the app's theme. */
fun ComposeView.setComposeContent(modifier: Modifier = Modifier, content: @Composable () -> Unit) =
    setContent { MaterialTheme { Box(modifier) { content() } } }
