/*
 * Drawable ids of the SEPA and PayPal brand icons, kept as constants.
 */
package app.brands

import app.res.R

object BrandIcons {
    const val SEPA = R.drawable.ic_brand_sepa
    const val PAYPAL = R.drawable.ic_brand_paypal
}
