/*
 * Shows one ride's details. The ride id comes from the arguments that create sets, the view model
 * loads the details, and each emission of its details flow fills four text views. The status line
 * shows a loading text for null, the message for a failure and nothing on success. The other lines
 * stay empty until a success arrives.
 */
package app.ride.details

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.di.feature.RideDetailsViewModelFactory
import app.res.R
import kotlinx.coroutines.launch
import result.OperationResult

/** The details of the ride that its arguments name: price, product and payment method. */
class RideDetailsFragment : Fragment(R.layout.fragment_ride_details) {
    /**
     * The view model needs RIDE_ID in the arguments, which create sets; if it is missing,
     * requireArguments or the !! throws.
     */
    private val viewModel: RideDetailsViewModel by viewModels { RideDetailsViewModelFactory(requireArguments().getString(RIDE_ID)!!) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val status = view.findViewById<TextView>(R.id.ride_details_status)!!
        val product = view.findViewById<TextView>(R.id.ride_details_product)!!
        val price = view.findViewById<TextView>(R.id.ride_details_price)!!
        val payment = view.findViewById<TextView>(R.id.ride_details_payment)!!
        // Collecting in the view lifecycle's scope stops when the view is destroyed, so the text
        // views are not written after that.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.details.collect { result ->
                val info = (result as? OperationResult.OperationSuccess)?.value
                status.text = when (result) {
                    null -> getString(R.string.ride_details_loading)
                    is OperationResult.OperationFailure -> result.error.resolve(requireContext())
                    is OperationResult.OperationSuccess -> ""
                }
                product.text = info?.product?.let { getString(R.string.ride_details_product, it) }
                price.text = info?.let { getString(R.string.ride_details_price, it.price.resolve(requireContext())) }
                // A success without a payment method shows the not-booked text in that line.
                payment.text = info?.let { getString(R.string.ride_details_payment, it.paymentMethod?.resolve(requireContext()) ?: getString(R.string.ride_details_not_booked)) }
            }
        }
    }

    companion object {
        const val RIDE_ID = "rideId"

        fun create(rideId: String) = RideDetailsFragment().apply { arguments = bundleOf(RIDE_ID to rideId) }
    }
}
