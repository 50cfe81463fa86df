/*
 * Lays out a spinner, a message and a cancel button in a row. Callers set the message, the
 * button's visibility and its action.
 */
package com.ioki.lib.ui.utils.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.res.R
import text.ErrorMessage
import util.setVisible

/** A spinner with a message and a cancel button. */
class ProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val message = TextView(context)
    private val cancel = Button(context).apply { setText(R.string.progress_cancel) }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(ProgressBar(context))
        // A width of 0 with weight 1 lets the message take all the width the spinner and the
        // button leave free.
        addView(message, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(cancel)
    }

    fun setText(text: ErrorMessage) {
        // The message is resolved against this view's context.
        message.text = text.resolve(context)
    }

    fun setCancelVisible(visible: Boolean) = cancel.setVisible(visible)

    /**
     * Each call replaces the listener set before.
     */
    fun setOnCancelClicked(onCancel: () -> Unit) = cancel.setOnClickListener { onCancel() }
}
