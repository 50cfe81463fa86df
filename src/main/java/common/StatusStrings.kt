package common

import app.res.R

/** The text after the status label while a feature is off. */
object StatusStrings {
    const val statusSuffix = R.string.sepa_status_suffix
}
