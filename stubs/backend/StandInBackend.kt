// Stand-in for the backend server (it can't be had here). It plays the server for the ApiService
// calls the app makes, in process, against in-memory state that starts from BackendData.initial(),
// and answers the way the server does: the value, a refusal with its ErrorCode, no connection
// while the device has no network, or a server failure (also for every call it does not serve).
// Each answer arrives after the call has returned, from another thread, as over a network.
package backend

import android.content.Context
import android.net.ConnectivityManager
import app.api.service.ApiService
import app.api.service.ErrorCode
import app.api.service.RideCreationResult
import com.ioki.lib.api.v1.models.ApiBookingRequest
import com.ioki.lib.api.v1.models.ApiBootstrapResponse
import com.ioki.lib.api.v1.models.ApiCreateTipRequest
import com.ioki.lib.api.v1.models.ApiFailedPayment
import com.ioki.lib.api.v1.models.ApiFailedPaymentRequest
import com.ioki.lib.api.v1.models.ApiMoney
import com.ioki.lib.api.v1.models.ApiPaymentMethod
import com.ioki.lib.api.v1.models.ApiPersonalDiscount
import com.ioki.lib.api.v1.models.ApiPersonalDiscountPurchaseRequest
import com.ioki.lib.api.v1.models.ApiProvider
import com.ioki.lib.api.v1.models.ApiPurchaseTicketingProductRequest
import com.ioki.lib.api.v1.models.ApiPurchasedCreditPackage
import com.ioki.lib.api.v1.models.ApiPurchasingCreditPackageRequest
import com.ioki.lib.api.v1.models.ApiRatingRequest
import com.ioki.lib.api.v1.models.ApiRedeemPromoCodeRequest
import com.ioki.lib.api.v1.models.ApiRedemption
import com.ioki.lib.api.v1.models.ApiRenewTicketingVoucherRequest
import com.ioki.lib.api.v1.models.ApiRideDetails
import com.ioki.lib.api.v1.models.ApiRideInquiryRequest
import com.ioki.lib.api.v1.models.ApiRideInquiryResponse
import com.ioki.lib.api.v1.models.ApiRideRequest
import com.ioki.lib.api.v1.models.ApiRideResponse
import com.ioki.lib.api.v1.models.ApiSignUpRequest
import com.ioki.lib.api.v1.models.ApiTicketingVoucher
import com.ioki.lib.api.v1.models.ApiUser
import com.ioki.lib.api.v1.models.ApiUserFlagsRequest
import java.lang.reflect.Proxy
import java.net.ConnectException
import java.time.Duration
import java.time.Instant
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.math.cos
import kotlin.math.hypot

/**
 * The ApiService the app uses: one backend for the whole app.
 */
fun createApiService(context: Context): ApiService = StandInBackend(context, BackendData.initial()).service

/** The network's side: the answers arrive from its thread, one after another. */
private val network = Executors.newSingleThreadExecutor { Thread(it, "StandInBackend").apply { isDaemon = true } }

/**
 * The server's refusal: HTTP [code], with the [errorCode] and [message] it sends when it says why.
 */
class ApiError(val code: Int, val errorCode: String? = null, message: String? = null) : Exception(message)

class StandInBackend(private val context: Context, private val data: BackendData) {

    private var clientTokens = 0
    private var payPalAccounts = 0

    private val routes: Map<String, (List<Any?>) -> Any> = mapOf(
        "getAppConfig" to { _ -> bootstrap() },
        "getCurrentUser" to { _ -> data.user },
        "createRide" to { a -> createRide(a[0] as ApiRideRequest) },
        "getRide" to { a -> ride(a[0] as String).response },
        "inquireRide" to { a -> inquireRide(a[0] as ApiRideInquiryRequest) },
        "createBooking" to { a -> createBooking(a[0] as String, a[1] as ApiBookingRequest) },
        "createTip" to { a -> createTip(a[0] as String, a[1] as ApiCreateTipRequest) },
        "getCreditPackages" to { _ -> data.offeredCreditPackages.toList() },
        "purchaseCreditPackage" to { a -> purchaseCreditPackage(a[0] as ApiPurchasingCreditPackageRequest) },
        "getPaymentMethods" to { _ -> data.purchasedCreditPackages.toList() },
        "getCreditBalance" to { _ -> ApiMoney(data.purchasedCreditPackages.sumOf { it.balance.amount }, data.currency) },
        "getSavedCards" to { _ -> data.paymentMethods.toList() },
        "getPaymentMethod" to { a -> data.paymentMethods.find { it.id == a[0] } ?: throw ApiError(404) },
        "deletePaymentMethod" to { a -> if (!data.paymentMethods.removeIf { it.id == a[0] }) throw ApiError(404) },
        "getPendingPayments" to { _ -> data.failedPayments.toList() },
        "retryPayment" to { a -> retryPayment(a[0] as String) },
        "reportFailedPayment" to { a -> settleFailedPayments(a[0] as ApiFailedPaymentRequest) },
        "redeemPromoCode" to { a -> redeem((a[0] as ApiRedeemPromoCodeRequest).code) },
        "redeemVoucherCode" to { a -> if (a[0] == data.user.id) redeem(a[1] as String) else throw ApiError(404) },
        "getTicketingProduct" to { a -> data.ticketingProducts.find { it.id == a[0] } ?: throw ApiError(404) },
        "getPaymentSettings" to { _ -> data.personalDiscounts.toList() },
        "purchasePersonalDiscount" to { a -> purchasePersonalDiscount(a[0] as ApiPersonalDiscountPurchaseRequest) },
        "purchaseTicketingProduct" to { a -> purchaseTicketingProduct(a[0] as String, a[1] as ApiPurchaseTicketingProductRequest) },
        "renewTicketingVoucher" to { a -> renewTicketingVoucher(a[0] as String, a[1] as ApiRenewTicketingVoucherRequest) },
        "getClientToken" to { _ -> "client-token-${++clientTokens}" },
        "exchangePayPalNonce" to { a -> exchangePayPalNonce(a[0] as String, a[1] as String) },
        "logPayAccount" to { _ -> data.user.copy(hasLogPayAccount = true).also { data.user = it } },
        "rateRide" to { a -> rateRide(a[0] as String, a[1] as ApiRatingRequest) },
        "getLegalDocuments" to { _ -> data.legalDocuments },
        "signUp" to { a -> signUp(a[0] as ApiSignUpRequest) },
        "updateUserFlags" to { a -> updateUserFlags(a[0] as ApiUserFlagsRequest) },
        "getServerTime" to { _ -> Instant.now() },
        "getServiceStatus" to { _ -> data.notifications.toList() },
        "getRideDetails" to { a -> rideDetails(a[0] as String) },
    )

    val service = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args[0]
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "StandInBackend"
            else -> {
                @Suppress("UNCHECKED_CAST")
                val caller = (args.last() as Continuation<Any?>).intercepted()
                network.execute { caller.resumeWith(runCatching { answer(method.name, args.dropLast(1)) }) }
                COROUTINE_SUSPENDED
            }
        }
    } as ApiService

    private fun answer(call: String, args: List<Any?>): RideCreationResult<Any> = try {
        if (!online()) throw ConnectException("No network")
        val route = routes[call] ?: throw UnsupportedOperationException("$call is not served")
        RideCreationResult.Success(synchronized(data) { route(args) })
    } catch (e: ApiError) {
        if (e.errorCode == null) {
            RideCreationResult.Failure.ErrorDetail.Unknown(e.code)
        } else {
            RideCreationResult.Failure.ErrorDetail(e.code, e.errorCode, e.message)
        }
    } catch (e: ConnectException) {
        RideCreationResult.Failure.Warning(e)
    } catch (e: RuntimeException) {
        RideCreationResult.Failure.Info(e)
    }

    @Suppress("DEPRECATION")
    private fun online() =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    private fun bootstrap() = ApiBootstrapResponse(
        ApiProvider(
            data.provider,
            data.paymentMethodTypes,
            ApiProvider.Features(sepa = true, personalDiscounts = data.personalDiscountTypes.isNotEmpty()),
            ApiProvider.Credits(data.offeredCreditPackages.toList()),
        ),
        data.products,
    )

    private fun ride(id: String) = data.rides[id] ?: throw ApiError(404)

    private fun createRide(request: ApiRideRequest): ApiRideResponse {
        if (request.userId != data.user.id) throw ApiError(404)
        if (data.user.email == null) {
            throw ApiError(422, ErrorCode.USER_EMAIL_MISSING.value, "Please add your email address first")
        }
        if (data.failedPayments.isNotEmpty()) {
            throw ApiError(422, ErrorCode.CANNOT_CREATE_RIDE_DUE_TO_FAILED_PAYMENTS.value, "Please settle your open payments first")
        }
        val ride = BackendData.Ride(ApiRideResponse("ride-${data.rides.size}", data.ridePrice, data.currency), request)
        data.rides[ride.response.id] = ride
        return ride.response
    }

    /**
     * Pickup within the product's window from the requested time; the arrival follows at city speed
     * when the destination is known, which also fixes the ride's stops.
     */
    private fun inquireRide(request: ApiRideInquiryRequest): ApiRideInquiryResponse {
        if (data.products.none { it.getId() == request.productId }) throw ApiError(404)
        val origin = request.origin
        val destination = request.destination
        val pickupAt = origin.time
        val known = origin.lat != null && origin.lng != null && destination.lat != null && destination.lng != null
        val travel = if (known) {
            val km = 111.2 * hypot(destination.lat!! - origin.lat!!, (destination.lng!! - origin.lng!!) * cos(Math.toRadians(origin.lat)))
            Duration.ofSeconds((km / data.speedKmh * 3600).toLong())
        } else {
            Duration.ZERO
        }
        return ApiRideInquiryResponse(
            emptyList(),
            ApiRideInquiryResponse.Arrival(maxOf(destination.time, pickupAt.plus(travel))),
            ApiRideInquiryResponse.Pickup(pickupAt, pickupAt.plus(data.pickupWindow), null),
            if (known) listOf("${origin.lat},${origin.lng}", "${destination.lat},${destination.lng}") else emptyList(),
        )
    }

    /**
     * A booking must confirm the ride's current price; a credit payment the balance can't cover
     * leaves the fare as a failed payment.
     */
    private fun createBooking(rideId: String, request: ApiBookingRequest): ApiRideResponse {
        val ride = ride(rideId)
        if (request.price != ride.response.price) throw ApiError(409)
        if (ride.booked) throw ApiError(422, "ride_already_booked", "This ride is booked already")
        ride.booked = true
        ride.paymentMethod = request.paymentMethod
        val method = request.paymentMethod
        if (method != null && pay(ride.response.price, method, leaveUnpaid = true) == null) {
            data.failedPayments += ApiFailedPayment("payment-${data.failedPayments.size + 1}", rideId, ApiMoney(ride.response.price, data.currency))
        }
        return ride.response
    }

    /** A booked ride names the method it is paid with, as the user's stored methods show it. */
    private fun rideDetails(id: String) = ride(id).let { ride ->
        val method = ride.paymentMethod
        ApiRideDetails(id, ApiMoney(ride.response.price, ride.response.currency), ride.response.productId, data.paymentMethods.find { it.id == method?.id } ?: method)
    }

    private fun createTip(rideId: String, request: ApiCreateTipRequest) {
        val ride = ride(rideId)
        pay(request.amount, request.paymentMethod)
        ride.tips += request.amount
    }

    /**
     * Only a finished ride can be rated; a new rating replaces the one before.
     */
    private fun rateRide(rideId: String, request: ApiRatingRequest) {
        val ride = ride(rideId)
        if (!ride.finished) throw ApiError(422, "ride_not_finished", "Only a finished ride can be rated")
        ride.rating = request
    }

    /**
     * An open fare is paid from the credits again.
     */
    private fun retryPayment(id: String) {
        val failed = data.failedPayments.find { it.id == id } ?: throw ApiError(404)
        pay(failed.amount.amount, ApiPaymentMethod(BackendData.SERVICE_CREDITS, null))
        data.failedPayments -= failed
    }

    /**
     * Open fares are settled together with the method the user chose, at the total the user saw.
     */
    private fun settleFailedPayments(request: ApiFailedPaymentRequest) {
        val open = request.failedPaymentIds.map { id -> data.failedPayments.find { it.id == id } ?: throw ApiError(404) }
        if (open.sumOf { it.amount.amount } != request.amount) throw ApiError(409)
        pay(request.amount, request.paymentMethod)
        data.failedPayments -= open.toSet()
    }

    private fun redeem(code: String): ApiRedemption {
        val redeemable = data.redeemableCodes.remove(code) ?: throw ApiError(422, "invalid_code", "This code is not valid")
        redeemable.credits?.let { data.purchasedCreditPackages += ApiPurchasedCreditPackage(data.purchasedCreditPackages.size + 1, it) }
        val pass = redeemable.personalDiscountTypeId?.let { typeId ->
            ApiPersonalDiscount("pass-${data.personalDiscounts.size + 1}", typeId, Instant.now().toString()).also { data.personalDiscounts += it }
        }
        return ApiRedemption(code, redeemable.credits, pass)
    }

    /**
     * A PayPal nonce with its device data keeps the user's PayPal account as one of their payment
     * methods; the answer is that method's id, the token purchases with it are sent with.
     */
    private fun exchangePayPalNonce(nonce: String, deviceData: String): String {
        if (nonce.isBlank() || deviceData.isBlank()) throw ApiError(422, "invalid_paypal_nonce", "PayPal could not be connected, please try again")
        return "paypal-${++payPalAccounts}".also { data.paymentMethods += ApiPaymentMethod("paypal", it, "PayPal") }
    }

    private fun purchaseCreditPackage(request: ApiPurchasingCreditPackageRequest) {
        val offered = data.offeredCreditPackages.find { it.id == request.creditPackageId } ?: throw ApiError(404)
        if (request.price != offered.price.amount) throw ApiError(422, "price_changed", "The price of this package has changed")
        pay(offered.price.amount, request.paymentMethod)
        data.purchasedCreditPackages += ApiPurchasedCreditPackage(data.purchasedCreditPackages.size + 1, offered.credits)
    }

    private fun purchasePersonalDiscount(request: ApiPersonalDiscountPurchaseRequest) {
        val type = data.personalDiscountTypes.find { it.id == request.personalDiscountTypeId } ?: throw ApiError(404)
        pay(type.price, request.paymentMethod)
        data.personalDiscounts += ApiPersonalDiscount("pass-${data.personalDiscounts.size + 1}", type.id, request.validFrom)
    }

    private fun purchaseTicketingProduct(userId: String, request: ApiPurchaseTicketingProductRequest): ApiTicketingVoucher {
        if (userId != data.user.id) throw ApiError(404)
        val product = data.ticketingProducts.find { it.id == request.productId } ?: throw ApiError(404)
        val passengers = request.passengers.sumOf { it.value }
        if (passengers < 1) throw ApiError(422, "no_passengers", "Choose at least one passenger")
        val missing = product.purchaseOptions.filter { option -> option.required && request.options.none { it.id.substringBefore('.') == option.id } }
        if (missing.isNotEmpty()) throw ApiError(422, "option_missing", "Choose ${missing.first().title}")
        pay(product.price.amount * passengers, request.paymentMethod)
        return ApiTicketingVoucher("voucher-${data.vouchers.size + 1}", product.id, request.paymentMethod).also { data.vouchers += it }
    }

    private fun renewTicketingVoucher(voucherId: String, request: ApiRenewTicketingVoucherRequest): ApiTicketingVoucher {
        val voucher = data.vouchers.find { it.voucherId == voucherId } ?: throw ApiError(404)
        pay(data.ticketingProducts.first { it.id == voucher.productId }.price.amount, request.paymentMethod)
        return voucher
    }

    /**
     * The user's details as signed up, with the terms accepted; a newsletter or receipts the
     * provider doesn't offer stay off.
     */
    private fun signUp(request: ApiSignUpRequest): ApiUser {
        val user = data.user
        data.user = user.copy(
            firstName = request.firstName,
            lastName = request.lastName,
            email = request.email.ifBlank { null },
            newsletter = user.newsletter?.let { request.newsletter },
            receipts = user.receipts?.let { request.receipts },
            termsAccepted = true,
            minimumAgeConfirmed = request.minimumAgeConfirmed ?: user.minimumAgeConfirmed,
        )
        return data.user
    }

    private fun updateUserFlags(request: ApiUserFlagsRequest) {
        data.user = data.user.copy(
            analytics = request.analytics ?: data.user.analytics,
            marketing = request.marketing ?: data.user.marketing,
        )
    }

    /**
     * Service credits are taken from the purchased packages, oldest first; other methods are charged
     * by their provider. Returns null where the credits fall short and [leaveUnpaid] holds.
     */
    private fun pay(amount: Int, method: ApiPaymentMethod, leaveUnpaid: Boolean = false): Unit? {
        // In this stub a payment method other than service credits is accepted at once, and
        // nothing is charged or declined. A real server charges such a method through its
        // provider, and that charge can fail.
        if (method.paymentMethodType != BackendData.SERVICE_CREDITS) return Unit
        if (data.purchasedCreditPackages.sumOf { it.balance.amount } < amount) {
            if (leaveUnpaid) return null
            throw ApiError(422, "insufficient_credits", "Your credit balance is too low")
        }
        var due = amount
        data.purchasedCreditPackages.replaceAll { owned ->
            val taken = minOf(due, owned.balance.amount)
            due -= taken
            owned.copy(balance = ApiMoney(owned.balance.amount - taken, owned.balance.currency))
        }
        return Unit
    }
}
