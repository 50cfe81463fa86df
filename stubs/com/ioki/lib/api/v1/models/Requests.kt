// Stand-in for the backend client library's request models (that library can't be had here):
// the bodies ApiService sends, with the fields its callers fill in. Those sent by no caller are empty.
package com.ioki.lib.api.v1.models

import java.time.Instant
import java.time.YearMonth

/**
 * A payment method; a stored one, as the server lists it, also carries what the user sees of it.
 */
data class ApiPaymentMethod(
    val paymentMethodType: String,
    val id: String?,
    val label: String? = null,
    val maskedNumber: String? = null,
    val expiry: YearMonth? = null,
    val mandateUrl: String? = null,
)

data class ApiLocation(val lat: Double, val lng: Double, val locationName: String?, val time: Instant? = null)

data class ApiPassengerSelection(val type: String, val count: Int)

data class ApiRideRequest(
    val userId: String,
    val passengers: List<ApiPassengerSelection>,
    val options: List<ApiPassengerSelection>,
    val origin: ApiLocation,
    val destination: ApiLocation,
)

data class ApiRideInquiryRequest(val productId: String, val origin: Location, val destination: Location) {
    data class Location(
        val lat: Double?,
        val lng: Double?,
        val locationName: String?,
        val context: String?,
        val postalCode: String?,
        val city: String?,
        val state: String?,
        val county: String?,
        val country: String?,
        val time: Instant,
        val note: String?,
    )
}

data class ApiBookingRequest(
    val price: Int,
    val rideToken: String,
    val paymentMethod: ApiPaymentMethod?,
    val bearerToken: String?,
)

data class ApiCreateTipRequest(val amount: Int, val paymentMethod: ApiPaymentMethod, val nonce: String)

data class ApiPurchasingCreditPackageRequest(
    val creditPackageId: Int,
    val price: Int,
    val paymentMethod: ApiPaymentMethod,
    val bearerToken: String,
)

data class ApiPersonalDiscountPurchaseRequest(
    val personalDiscountTypeId: String,
    val paymentMethod: ApiPaymentMethod,
    val bearerToken: String,
    val validFrom: String,
)

data class ApiPurchaseTicketingProductRequest(
    val productId: String,
    val options: List<Option>,
    val passengers: List<Option>,
    val paymentMethod: ApiPaymentMethod,
    val nonce: String,
) {
    data class Option(val id: String, val value: Int)
}

data class ApiRedeemPromoCodeRequest(val code: String)

data class ApiRenewTicketingVoucherRequest(val paymentMethod: ApiPaymentMethod, val nonce: String)

/** Settles the failed payments named, [amount] in all, with [paymentMethod]. */
data class ApiFailedPaymentRequest(val amount: Int, val paymentMethod: ApiPaymentMethod, val failedPaymentIds: List<String>)

class ApiCancellationRequest
class ApiCancellationVoucherRequest
/** A rating of a ride: the stars given per rating criterion (by its key) and the comment. */
data class ApiRatingRequest(val comment: String?, val ratings: Map<String, Int>)
class ApiRideSeriesRequest
class ApiFirebaseDebugRecordRequest
class ApiStationsRequest
class ApiUpdateUserNotificationSettingsRequest
class ApiCaptchaRequest
class ApiClientChallengeRequest
class ApiDeviceRequest
class ApiLogPayAccountRequest
class ApiPhoneVerificationRequest
class ApiRequestTokenRequest
data class ApiSignUpRequest(
    val firstName: String,
    val lastName: String,
    val email: String,
    val newsletter: Boolean,
    val receipts: Boolean,
    val minimumAgeConfirmed: Boolean?,
)
class ApiUpdatePhoneNumberRequest
class ApiUpdateUserRequest
/** The consents to change; null leaves one as it is. */
data class ApiUserFlagsRequest(val analytics: Boolean?, val marketing: Boolean?)
