package common

import app.res.R

object AccentColorRes {
    const val statusSuffix = R.string.sepa_status_suffix
}
