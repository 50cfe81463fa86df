package format

import android.location.Address

/**
 * The one-line text of an address: street and number, then postal code and locality. An address
 * without these parts shows its first address line.
 */
class AddressFormatter : settings.Settings {
    fun format(address: Address): String {
        val street = listOfNotNull(address.thoroughfare, address.subThoroughfare).joinToString(" ")
        val place = listOfNotNull(address.postalCode, address.locality).joinToString(" ")
        val text = listOf(street, place).filter { it.isNotEmpty() }.joinToString(", ")
        return text.ifEmpty { address.getAddressLine(0).orEmpty() }
    }
}
