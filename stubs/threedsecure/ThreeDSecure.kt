// Stand-in for the card issuer's 3-D Secure confirmation (run by the Stripe SDK in the app), a payment
// service that is not rebuilt here. The issuer confirms no payment unless a test's own call sets
// [ThreeDSecure.confirms]; its answer comes back as the activity result of the fragment that asked.
package threedsecure

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

object ThreeDSecure {
    private const val CONFIRMED = "three_d_secure_confirmed"

    /** Whether the issuer confirms the payments it is asked about. */
    @Volatile
    var confirms = false

    /** Asks the issuer to confirm a card payment; [fragment] gets the answer under [requestCode]. */
    @Suppress("DEPRECATION")
    fun confirm(fragment: Fragment, requestCode: Int): Boolean {
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra(CONFIRMED, confirms))
        return true
    }

    /** Whether an activity result is the issuer's confirmation. */
    fun isConfirmed(data: Intent?) = data?.getBooleanExtra(CONFIRMED, false) == true
}
