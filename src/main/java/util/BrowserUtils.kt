package util

import android.content.Context
import android.content.Intent
import android.net.Uri

object BrowserUtils {

    /** Opens [url] in the user's browser. */
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
