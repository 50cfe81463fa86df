// Stand-in for the backend client library's response models (that library can't be had here):
// the answers ApiService gives back, with the members their readers use, under the names they use.
package com.ioki.lib.api.v1.models

import java.time.Instant

data class ApiMoney(val amount: Int, val currency: String) {
    fun a() = amount
    fun b() = currency
}

data class ApiArea(val type: String, val coordinates: List<List<List<List<Double>>>>) {
    val a get() = coordinates
}

data class PassengerApiArea(val apiArea: ApiArea)

/**
 * [v] tells whether stop notes go into a ride inquiry; [B] is the time in seconds an assistance
 * may shift the requested time; [bookingWindow] how far ahead a ride may be booked (any time from
 * now on when there is none); [name] what the rider sees it called; [ticketingProducts] the ids of
 * the tickets the shop sells for it.
 */
class ApiProduct(
    private val id: String,
    private val locationNotes: Boolean,
    val B: Int,
    val area: PassengerApiArea,
    val requestFrom: PassengerApiArea?,
    val bookingWindow: BookingWindow? = null,
    val ratingCriteria: List<ApiRatingCriterion> = emptyList(),
    val name: String = id,
    val options: List<ApiRideOption> = emptyList(),
    val passengerTypes: List<ApiPassengerType> = emptyList(),
    val ticketingProducts: List<String> = emptyList(),
) {
    fun getId() = id
    fun v() = locationNotes

    /** From [minSeconds] to [maxSeconds] after now. */
    data class BookingWindow(val minSeconds: Long, val maxSeconds: Long)
}

/** A ride option a product offers: [type] is "boolean", "integer" or "string". */
data class ApiRideOption(val id: String, val type: String, val label: String)

/** A kind of passenger a product carries, at most [max] of them a ride. */
data class ApiPassengerType(val key: String, val label: String, val max: Int)

/** What a finished ride of the product is rated by: the [key] the rating is sent under and its [title]. */
data class ApiRatingCriterion(val key: String, val title: String?)

data class ApiRideResponse(val id: String, val price: Int, val currency: String, val productId: String? = null)

/**
 * [a] the assistances, [b] the estimated arrival, [c] the pickup window; [d] the stops the answer
 * is fixed for, empty when only the pickup window is known.
 */
data class ApiRideInquiryResponse(
    val a: List<Assistance>,
    val b: Arrival,
    val c: Pickup,
    val d: List<String>,
) {
    data class Assistance(val a: String?, val b: Int?, val c: String?)

    data class Arrival(val b: Instant)

    data class Pickup(val a: Instant, val b: Instant, val c: Int?)
}

data class ApiVenueResponse(
    val id: String,
    val name: String,
    val type: Type,
    val lat: Double,
    val lng: Double,
    val streetName: String?,
    val streetNumber: String?,
    val postalCode: String?,
    val city: String?,
    val county: String?,
    val country: String?,
    val additionalInfo: String?,
    val description: String?,
) {
    enum class Type { DRUGSTORE, COFFEE, WINEBAR, RESTAURANT, HOSPITAL, GROCERYSTORE, HOTEL, STATION, TRAM, BUS, TRAIN, SHARING_STATION, OTHER }
}

data class ApiOfferedCreditPackage(val id: Int, val credits: ApiMoney, val price: ApiMoney)

data class ApiPurchasedCreditPackage(val id: Int, val balance: ApiMoney) {
    fun a() = balance
}

data class ApiPersonalDiscount(val id: String, val personalDiscountTypeId: String, val validFrom: String)

data class ApiTicketingVoucher(val voucherId: String, val productId: String, val paymentMethod: ApiPaymentMethod? = null)

data class ApiTicketingProduct(
    val id: String,
    val name: String,
    val price: ApiMoney,
    val description: String? = null,
    val purchaseOptions: List<ApiTicketingOption> = emptyList(),
    val redemptionOptions: List<ApiTicketingOption> = emptyList(),
)

/**
 * What the buyer of a ticketing product sets; [type] is one of counter, yes_no, choice, number,
 * slider, date, date_range or place. [min] and [max] bound a number; [dateConstraint] (future or
 * past) the days a date may be.
 */
data class ApiTicketingOption(
    val id: String,
    val title: String,
    val type: String,
    val required: Boolean = true,
    val min: Int = 0,
    val max: Int = 0,
    val choices: List<Choice> = emptyList(),
    val dateConstraint: String? = null,
) {
    data class Choice(val label: String, val value: Int)
}

/**
 * The user's account. [newsletter] and [receipts] are null where the provider doesn't offer them;
 * the names, terms, minimum age and consents are what the user gave at sign-up.
 */
data class ApiUser(
    val id: String,
    val email: String?,
    val isVerified: Boolean,
    val hasLogPayAccount: Boolean = false,
    val firstName: String? = null,
    val lastName: String? = null,
    val newsletter: Boolean? = false,
    val receipts: Boolean? = false,
    val termsAccepted: Boolean = false,
    val minimumAgeConfirmed: Boolean = false,
    val marketing: Boolean = false,
    val analytics: Boolean = false,
)

/**
 * The provider's legal pages and the sign-up terms they set: a minimum age (null for none) and
 * whether an e-mail address is required.
 */
data class ApiLegalDocuments(
    val termsOfServiceUrl: String,
    val privacyPolicyUrl: String,
    val imprintUrl: String,
    val minimumAge: Int?,
    val emailMandatory: Boolean,
)

/** A ride fare the payment of which failed and is still open. */
data class ApiFailedPayment(val id: String, val rideId: String, val amount: ApiMoney)

/** What a redeemed code gave: [credits] added to the balance or a [personalDiscount] (pass). */
data class ApiRedemption(val code: String, val credits: ApiMoney?, val personalDiscount: ApiPersonalDiscount?)

class ApiBootstrapResponse(private val provider: ApiProvider, val products: List<ApiProduct> = emptyList()) {
    fun d() = provider
}

/** A notice of the service for every user: [level] INFO, WARNING, ERROR or MAINTENANCE, with a link to more. */
data class ApiNotification(val level: String, val message: String, val url: String?)

/**
 * The payment provider: its type [h], the payment method types it offers [e], its features [d]
 * and the credit packages on offer [c].
 */
class ApiProvider(
    private val type: a_2,
    private val paymentMethodTypes: List<String>?,
    private val features: Features,
    private val credits: Credits?,
) {
    fun h() = type
    fun e() = paymentMethodTypes
    fun d() = features
    fun c() = credits

    enum class a_2 { NONE, STRIPE, LOGPAY }

    /** [f] SEPA debit mandates, [g] personal discounts (passes). */
    class Features(private val sepa: Boolean, private val personalDiscounts: Boolean) {
        fun f() = sepa
        fun g() = personalDiscounts
    }

    class Credits(private val offeredPackages: List<ApiOfferedCreditPackage>?) {
        fun a() = offeredPackages
    }
}

/** A ride as its details show it: its [price], its product and the [paymentMethod] it is booked with. */
data class ApiRideDetails(val id: String, val price: ApiMoney, val productId: String?, val paymentMethod: ApiPaymentMethod?)
