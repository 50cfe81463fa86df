/*
 * Shows an alert built from fixed string resources. Only the OK button reports back, as an empty
 * bundle under the result key, so closing the dialog any other way posts nothing.
 */
package promo

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.res.R

/** Tells what service credits are; its OK posts [RESULT_KEY] to the screen that showed it. */
class ServiceCreditPromoDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle(R.string.payments_promo_title)
        .setMessage(R.string.payments_promo_message)
        .setPositiveButton(android.R.string.ok) { _, _ -> setFragmentResult(RESULT_KEY, Bundle()) }
        .create()

    companion object {
        // The showing screen must listen under this same key.
        const val RESULT_KEY = "service_credit_promo_dialog_bundle"

        fun create(): DialogFragment = ServiceCreditPromoDialog()
    }
}
