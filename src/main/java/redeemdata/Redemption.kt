package redeemdata

import sepa.CreditBalance
import java.time.Instant

/** What a code gave: [credits] for the balance, a [pass] of the type [Pass.typeId], or both. */
data class Redemption(val code: String, val credits: CreditBalance?, val pass: Pass?) {
    data class Pass(val typeId: String, val validFrom: Instant)
}
