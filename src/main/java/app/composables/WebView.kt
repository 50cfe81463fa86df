/*
 * Embeds an Android WebView in Compose, wrapped in a FrameLayout that fills its parent along
 * bounded constraints and wraps its content otherwise. The factory stores the created view in
 * remembered state. That triggers a recomposition which sets up effects keyed to the view: one
 * loads the state's url and the other calls onUpdate when it is disposed.
 */
package app.composables

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    onCreated: (WebView) -> Unit = {},
    onUpdate: (WebView) -> Unit = {},
) {
    // Null until the AndroidView factory runs, so the effect branch is skipped on the first
    // composition.
    val webViewHolder = remember {
        mutableStateOf<WebView?>(null)
    }
    // Lets dispose call the newest onUpdate without restarting the effect.
    val currentOnUpdate by rememberUpdatedState(newValue = onUpdate)
    val webView = webViewHolder.value
    if (webView != null) {
        // onUpdate receives the WebView when this effect is disposed.
        DisposableEffect(key1 = webView) {
            object : DisposableEffectResult {
                override fun dispose() {
                    currentOnUpdate(webView)
                }
            }
        }
        // Restarts only when webView or state differs from the previous keys, and a null url loads
        // nothing.
        LaunchedEffect(key1 = webView, key2 = state) {
            state.url?.let(webView::loadUrl)
        }
    }
    val webChromeClient = remember {
        WebChromeHandler()
    }
    // Reassigned on every recomposition so the single remembered handler holds the current state.
    webChromeClient.state = state
    BoxWithConstraints(modifier = modifier, propagateMinConstraints = false) {
        // Inside a fillMaxSize parent, both dimensions are bounded and become MATCH_PARENT. In a
        // horizontally scrolling row, the width is unbounded and becomes WRAP_CONTENT.
        val widthMatchParentOrWrap = if(constraints.hasBoundedWidth) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val heightMatchParentOrWrap = if(constraints.hasBoundedHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        AndroidView(factory = { context ->
            WebView(context).apply {
                // Runs before the layout params and chrome client are assigned, so those
                // assignments override any it makes.
                onCreated(this)
                layoutParams = ViewGroup.LayoutParams(widthMatchParentOrWrap,heightMatchParentOrWrap)
                this.webChromeClient = webChromeClient
                webViewHolder.value = this
            }.let {
                FrameLayout(context).apply {
                    layoutParams = ViewGroup.LayoutParams(widthMatchParentOrWrap,heightMatchParentOrWrap)
                    addView(it)
                }
            }
        })
    }
}

// The url is only applied when the state is first created.
@Composable
fun rememberWebViewState(url: String): WebViewState {
    return remember { WebViewState().apply { this.url = url } }
}
