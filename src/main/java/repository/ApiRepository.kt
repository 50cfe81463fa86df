package repository

import app.api.service.ApiService

/** The backend calls of the code entry screen. */
class ApiRepository(private val api: ApiService) {
    /** Redeems the voucher [code] for the user [userId]. */
    suspend fun redeemVoucher(userId: String, code: String) = api.redeemVoucherCode(userId, code)
}
