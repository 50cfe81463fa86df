/*
 * Holds composable lambdas for a top app bar: an empty row slot, a menu icon and a preview. The
 * preview keeps a title and a menu-expanded flag in remembered state, and both click handlers
 * change that state, so TopAppBar recomposes with the new values.
 */
package app.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import app.resources.R

object TopAppBarComposables {

    /**
     * Emits nothing, so passing it leaves the row slot blank.
     */
    val topAppBarContent: @Composable RowScope.() -> Unit = {}

    val topAppBarIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_menu),
            contentDescription = null
        )
    }

    val topAppBarPreview: @Composable () -> Unit = {
        val state = remember {
            // Keeps this text until onNavigationClicked replaces it, which then stays for the life
            // of the composition.
            mutableStateOf("TopAppBar")
        }
        val menuExpanded = remember {
            // Starts collapsed and flips on each icon click.
            mutableStateOf(false)
        }

        TopAppBar(
            title = state.value,
            isMenuExpanded = menuExpanded.value,
            menuContent = {
                IconButton(
                    onClick = {
                        menuExpanded.value = !menuExpanded.value
                    },
                    content = topAppBarIcon
                )
            },
            onNavigationClicked = {
                state.value = "Navigation got clicked"
            }
        )
    }
}
