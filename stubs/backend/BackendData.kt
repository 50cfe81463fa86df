// Stand-in for the backend server's data (see StandInBackend): the small data set it starts from
// and the state its answers change.
package backend

import com.ioki.lib.api.v1.models.ApiArea
import com.ioki.lib.api.v1.models.ApiMoney
import com.ioki.lib.api.v1.models.ApiOfferedCreditPackage
import com.ioki.lib.api.v1.models.ApiPersonalDiscount
import com.ioki.lib.api.v1.models.ApiProduct
import com.ioki.lib.api.v1.models.ApiProvider
import com.ioki.lib.api.v1.models.ApiPurchasedCreditPackage
import com.ioki.lib.api.v1.models.ApiRideRequest
import com.ioki.lib.api.v1.models.ApiRideResponse
import com.ioki.lib.api.v1.models.ApiTicketingVoucher
import com.ioki.lib.api.v1.models.PassengerApiArea
import java.time.Duration

class BackendData(
    val user: User,
    val provider: ApiProvider.a_2,
    val paymentMethodTypes: List<String>,
    val products: List<ApiProduct>,
    val ridePrice: Int,
    val speedKmh: Double,
    val pickupWindow: Duration,
    val offeredCreditPackages: List<ApiOfferedCreditPackage>,
    val purchasedCreditPackages: MutableList<ApiPurchasedCreditPackage>,
    val personalDiscountTypes: List<PersonalDiscountType>,
    val personalDiscounts: MutableList<ApiPersonalDiscount>,
    val ticketingProducts: List<TicketingProduct>,
    val vouchers: MutableList<ApiTicketingVoucher>,
    val rides: MutableMap<String, Ride>,
    val failedPayments: MutableList<FailedPayment>,
) {
    class User(val id: String, val email: String?)

    class PersonalDiscountType(val id: String, val price: Int)

    class TicketingProduct(val id: String, val price: Int)

    class Ride(val response: ApiRideResponse, val request: ApiRideRequest) {
        var booked = false
        val tips = mutableListOf<Int>()
    }

    class FailedPayment(val rideId: String, val amount: Int)

    companion object {
        const val SERVICE_CREDITS = "service_credits"

        /** A square service area around a city centre, amounts in cents. */
        fun initial(): BackendData {
            val ring = listOf(listOf(13.30, 52.48), listOf(13.48, 52.48), listOf(13.48, 52.56), listOf(13.30, 52.56), listOf(13.30, 52.48))
            val area = PassengerApiArea(ApiArea("MultiPolygon", listOf(listOf(ring))))
            return BackendData(
                user = User("user-1", "rider@example.org"),
                provider = ApiProvider.a_2.STRIPE,
                paymentMethodTypes = listOf("card", "sepa_debit", "paypal", SERVICE_CREDITS),
                products = listOf(ApiProduct("product-1", true, 600, area, area)),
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
                ticketingProducts = listOf(TicketingProduct("single-ticket", 290)),
                vouchers = mutableListOf(ApiTicketingVoucher("voucher-1", "single-ticket")),
                rides = mutableMapOf(),
                failedPayments = mutableListOf(),
            )
        }
    }
}
