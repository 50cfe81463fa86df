package redeemdata

import app.api.service.ApiService
import com.ioki.lib.api.v1.models.ApiRedeemPromoCodeRequest

/** Redeems promo codes on the backend. */
class RedeemApiSource(private val api: ApiService) {
    suspend fun redeem(code: String) = api.redeemPromoCode(ApiRedeemPromoCodeRequest(code))
}
