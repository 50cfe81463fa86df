package util

import android.widget.TextView
import text.ErrorMessage

object TextBinder {
    fun bind(view: TextView, text: ErrorMessage) {
        view.text = text.resolve(view.context)
    }
}
