package app.paypal

import java.util.Currency

/**
 * Minor units per major unit of each ISO 4217 currency that has them, e.g. "EUR" to 100, "JPY" to 1.
 */
fun currencyMinorUnits(): Map<String, Int> = Currency.getAvailableCurrencies()
    .filter { it.defaultFractionDigits >= 0 }
    .associate { it.currencyCode to Math.pow(10.0, it.defaultFractionDigits.toDouble()).toInt() }
