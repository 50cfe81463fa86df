package screen

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

/**
 * A Compose screen's view for this Fragment: the [topBar] above the [content], both given the view
 * state, and a snackbar host the content shows its messages in.
 */
fun <T> Fragment.createScaffoldView(
    viewStateProvider: @Composable () -> State<T>,
    topBar: @Composable (State<T>) -> Unit,
    content: @Composable (State<T>, SnackbarHostState) -> Unit,
): View = ComposeView(requireContext()).apply {
    setContent {
        val viewState = viewStateProvider()
        val snackbarHostState = remember { SnackbarHostState() }
        Scaffold(topBar = { topBar(viewState) }, snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
            Box(Modifier.padding(padding)) { content(viewState, snackbarHostState) }
        }
    }
}
