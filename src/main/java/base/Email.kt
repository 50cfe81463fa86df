package base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import text.ErrorMessage

/**
 * Opens a new mail in the user's mail app: [title] and [subject] make its subject line, [text] and
 * [body] its text. [onNotFound] gets the error when no app can take it.
 */
fun Fragment.composeEmail(
    subject: ErrorMessage,
    title: ErrorMessage,
    body: ErrorMessage,
    text: ErrorMessage,
    onNotFound: (ActivityNotFoundException) -> Unit,
) {
    val context = requireContext()
    val mail = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_SUBJECT, "${title.resolve(context)}: ${subject.resolve(context)}")
        .putExtra(Intent.EXTRA_TEXT, "${text.resolve(context)}\n\n${body.resolve(context)}")
    try {
        startActivity(mail)
    } catch (e: ActivityNotFoundException) {
        onNotFound(e)
    }
}
