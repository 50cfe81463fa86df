package util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

/** Opens [url] in the app the device has for it. */
fun Context.openUrl(url: String) =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

/** Shows the view, or hides it while keeping its room. */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
