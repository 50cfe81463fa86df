package util

import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import text.ErrorMessage

object TextBinder {
    fun bind(view: TextView, text: ErrorMessage) {
        view.text = text.resolve(view.context)
    }

    /** Hands each text the user enters in [editText] to [onChanged]. */
    fun bind(editText: EditText, onChanged: (CharSequence) -> Unit) {
        editText.doAfterTextChanged { onChanged(it ?: "") }
    }
}
