package app.composables

import android.webkit.WebChromeClient

/** What a [WebView] shows: the page at [url]. */
class WebViewState {
    var url: String? = null
}

/** The chrome client of a [WebView], following the state that the WebView shows. */
class WebChromeHandler : WebChromeClient() {
    lateinit var state: WebViewState
}
