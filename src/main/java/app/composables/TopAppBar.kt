package app.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.material.TopAppBar as MaterialTopAppBar

/**
 * The app's top bar: a back button that calls [onNavigationClicked], the [title], and the menu
 * ([menuContent]) at the end. An expanded menu takes the title's place.
 */
@Composable
fun TopAppBar(
    title: String,
    isMenuExpanded: Boolean,
    menuContent: @Composable RowScope.() -> Unit,
    onNavigationClicked: () -> Unit,
) {
    MaterialTopAppBar(
        title = { if (!isMenuExpanded) Text(title) },
        navigationIcon = {
            IconButton(onClick = onNavigationClicked) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = menuContent,
    )
}
