package ui

import app.res.R

object ColorResIds {
    val subtitleSecondDefault = R.color.payments_subtitle_second
}

/** The style the payment rows' subtitle lines are made with: the platform's text view style. */
object SubtitleStyle {
    val subtitleTextStyle = android.R.attr.textViewStyle
}
