// Stand-in for the backend server's data (see StandInBackend): the small data set it starts from
// and the state its answers change.
package backend

import com.ioki.lib.api.v1.models.ApiArea
import com.ioki.lib.api.v1.models.ApiFailedPayment
import com.ioki.lib.api.v1.models.ApiLocation
import com.ioki.lib.api.v1.models.ApiLegalDocuments
import com.ioki.lib.api.v1.models.ApiMoney
import com.ioki.lib.api.v1.models.ApiNotification
import com.ioki.lib.api.v1.models.ApiOfferedCreditPackage
import com.ioki.lib.api.v1.models.ApiPassengerSelection
import com.ioki.lib.api.v1.models.ApiPassengerType
import com.ioki.lib.api.v1.models.ApiPaymentMethod
import com.ioki.lib.api.v1.models.ApiPersonalDiscount
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.ApiProvider
import com.ioki.lib.api.v1.models.ApiPurchasedCreditPackage
import com.ioki.lib.api.v1.models.ApiRatingCriterion
import com.ioki.lib.api.v1.models.ApiRatingRequest
import com.ioki.lib.api.v1.models.ApiRideOption
import com.ioki.lib.api.v1.models.ApiRideRequest
import com.ioki.lib.api.v1.models.ApiRideResponse
import com.ioki.lib.api.v1.models.ApiTicketingOption
import com.ioki.lib.api.v1.models.ApiTicketingProduct
import com.ioki.lib.api.v1.models.ApiTicketingVoucher
import com.ioki.lib.api.v1.models.ApiUser
import com.ioki.lib.api.v1.models.PassengerApiArea
import java.time.Duration
import java.time.YearMonth

class BackendData(
    var user: ApiUser,
    var provider: ApiProvider.a_2,
    var paymentMethodTypes: List<String>,
    val paymentMethods: MutableList<ApiPaymentMethod>,
    val products: List<ApiProduct>,
    val currency: String,
    val ridePrice: Int,
    val speedKmh: Double,
    val pickupWindow: Duration,
    val offeredCreditPackages: List<ApiOfferedCreditPackage>,
    val purchasedCreditPackages: MutableList<ApiPurchasedCreditPackage>,
    val personalDiscountTypes: List<PersonalDiscountType>,
    val personalDiscounts: MutableList<ApiPersonalDiscount>,
    val ticketingProducts: List<ApiTicketingProduct>,
    val vouchers: MutableList<ApiTicketingVoucher>,
    val rides: MutableMap<String, Ride>,
    val failedPayments: MutableList<ApiFailedPayment>,
    val redeemableCodes: MutableMap<String, Redeemable>,
    val legalDocuments: ApiLegalDocuments,
    val notifications: List<ApiNotification>,
) {
    class PersonalDiscountType(val id: String, val price: Int)

    class Ride(val response: ApiRideResponse, val request: ApiRideRequest) {
        var booked = false
        val tips = mutableListOf<Int>()
        var finished = false
        var rating: ApiRatingRequest? = null
        var paymentMethod: ApiPaymentMethod? = null
    }

    /** A single-use code: [credits] for the balance or the pass of [personalDiscountTypeId]. */
    class Redeemable(val credits: ApiMoney?, val personalDiscountTypeId: String?)

    companion object {
        const val SERVICE_CREDITS = "service_credits"

        /** A square service area around a city centre, amounts in cents; one ride, finished before the start. */
        fun initial(): BackendData {
            val ring = listOf(listOf(13.30, 52.48), listOf(13.48, 52.48), listOf(13.48, 52.56), listOf(13.30, 52.56), listOf(13.30, 52.48))
            val area = PassengerApiArea(ApiArea("MultiPolygon", listOf(listOf(ring))))
            val criteria = listOf(ApiRatingCriterion("punctuality", "Punctuality"), ApiRatingCriterion("driver", "Driver"), ApiRatingCriterion("vehicle", "Vehicle"))
            val finishedRide = Ride(
                ApiRideResponse("ride-finished", 800, "EUR", "product-1"),
                ApiRideRequest("user-1", listOf(ApiPassengerSelection("adult", 1)), emptyList(), ApiLocation(52.52, 13.40, "Alexanderplatz"), ApiLocation(52.50, 13.44, "Ostkreuz")),
            ).apply { booked = true; finished = true; paymentMethod = ApiPaymentMethod("card", "card-1") }
            val adults = ApiTicketingOption("adult", "Adults", "counter", min = 1, max = 5)
            return BackendData(
                user = ApiUser("user-1", "rider@example.org", true),
                provider = ApiProvider.a_2.STRIPE,
                paymentMethodTypes = listOf("card", "sepa_debit", "paypal", SERVICE_CREDITS),
                paymentMethods = mutableListOf(
                    ApiPaymentMethod("card", "card-1", "Visa", "Visa (*4242)", YearMonth.of(2030, 12)),
                    ApiPaymentMethod("sepa_debit", "sepa-1", "DE89 **** 3000"),
                ),
                products = listOf(
                    ApiProduct("product-1", true, 600, area, area, ApiProduct.BookingWindow(0, 14 * 24 * 3600), criteria, "City shuttle",
                        listOf(ApiRideOption("bicycle", "boolean", "Bicycle"), ApiRideOption("wheelchairs", "integer", "Wheelchairs"), ApiRideOption("note", "string", "Note for the driver")),
                        listOf(ApiPassengerType("adult", "Adult", 4), ApiPassengerType("child", "Child", 2)),
                        listOf("single-ticket", "day-ticket")),
                    ApiProduct("product-2", true, 600, area, area, ApiProduct.BookingWindow(3600, 7 * 24 * 3600), name = "Airport van"),
                ),
                currency = "EUR",
                ridePrice = 800,
                speedKmh = 25.0,
                pickupWindow = Duration.ofMinutes(10),
                offeredCreditPackages = listOf(
                    ApiOfferedCreditPackage(1, ApiMoney(2200, "EUR"), ApiMoney(2000, "EUR")),
                    ApiOfferedCreditPackage(2, ApiMoney(5500, "EUR"), ApiMoney(5000, "EUR")),
                ),
                purchasedCreditPackages = mutableListOf(ApiPurchasedCreditPackage(1, ApiMoney(500, "EUR"))),
                personalDiscountTypes = listOf(PersonalDiscountType("monthly-pass", 4900)),
                personalDiscounts = mutableListOf(),
                ticketingProducts = listOf(
                    ApiTicketingProduct("single-ticket", "Single ticket", ApiMoney(290, "EUR"), "One ride in the service area", redemptionOptions = listOf(adults)),
                    ApiTicketingProduct(
                        "day-ticket", "Day ticket", ApiMoney(860, "EUR"), "Any number of rides on one day",
                        listOf(ApiTicketingOption("valid_on", "Valid on", "date", dateConstraint = "future")),
                        listOf(adults, ApiTicketingOption("child", "Children", "counter", min = 0, max = 4)),
                    ),
                ),
                vouchers = mutableListOf(ApiTicketingVoucher("voucher-1", "single-ticket")),
                rides = mutableMapOf("ride-finished" to finishedRide),
                failedPayments = mutableListOf(),
                redeemableCodes = mutableMapOf(
                    "WELCOME5" to Redeemable(ApiMoney(500, "EUR"), null),
                    "PASSFORFREE" to Redeemable(null, "monthly-pass"),
                ),
                legalDocuments = ApiLegalDocuments(
                    "https://rides.example.org/terms",
                    "https://rides.example.org/privacy",
                    "https://rides.example.org/imprint",
                    minimumAge = 16,
                    emailMandatory = true,
                ),
                notifications = listOf(ApiNotification("INFO", "Rides can now be booked up to 14 days ahead.", "https://example.org/news")),
            )
        }
    }
}
