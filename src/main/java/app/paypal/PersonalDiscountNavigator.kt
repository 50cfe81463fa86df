/*
 * A contract for buying a personal discount type with a chosen payment method, valid from a given
 * instant.
 */
package app.paypal

import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Single
import sepa.PaymentMethod
import java.time.Instant

interface PersonalDiscountNavigator {
    fun purchase(hostFragment: Fragment, personalDiscountTypeId: String, paymentMethod: PaymentMethod, validFromDate: Instant): Single<PurchaseResult>
}
