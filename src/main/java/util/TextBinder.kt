package util

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged

object TextBinder {

    /** Hands each text the user enters in [editText] to [onChanged]. */
    fun bind(editText: EditText, onChanged: (CharSequence) -> Unit) {
        editText.doAfterTextChanged { onChanged(it ?: "") }
    }
}
