package app.icons

import app.res.R

object PaymentIcons {
    const val CARD = R.drawable.ic_payment_card
}
