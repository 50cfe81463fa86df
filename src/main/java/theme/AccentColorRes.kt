package theme

import app.res.R

object AccentColorRes {
    val ITEM_BACKGROUND = R.color.payments_item_background
}
