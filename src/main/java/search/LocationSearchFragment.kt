/*
 * Lets the user type a place for one stop of a ride, geocodes it and hands the first match back
 * through the parent fragment manager. The stop and the current place come from the arguments
 * under REQUEST. A tap on the search button runs the lookup in the view's lifecycle scope. A match
 * is posted as a fragment result under RESULT, with the place under LOCATION, and then the screen
 * is popped.
 */
package search

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.geo.AddressMapper
import app.res.R
import app.settings.SettingsModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import locale.LocaleModule
import location.Coordinate
import location.Location
import ride.StopType
import java.io.IOException
import kotlin.coroutines.resume

/**
 * The location search: the address the user enters is geocoded, and the place found is posted back
 * under the keys the booking screen listens for.
 */
class LocationSearchFragment : Fragment(R.layout.location_search) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        val request = requireArguments().getSerializable(REQUEST) as RatingCriteriaRepository
        val input = view.findViewById<EditText>(R.id.search_input)!!
        val message = view.findViewById<TextView>(R.id.search_message)!!
        input.setHint(if (request.stop == StopType.Departure) R.string.departure_hint else R.string.arrival_hint)
        (request.current as? Location.ResolvedAddress)?.address?.let(input::setText)
        view.findViewById<View>(R.id.search_go)!!.setOnClickListener {
            message.setText(R.string.search_running)
            val query = input.text.toString()
            // Tied to the view's lifecycle, so a lookup still running when the view is destroyed
            // is cancelled and posts nothing.
            viewLifecycleOwner.lifecycleScope.launch {
                val place = find(query)
                if (place == null) {
                    message.setText(R.string.search_not_found)
                } else {
                    parentFragmentManager.setFragmentResult(RESULT, bundleOf(LOCATION to place))
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }

    private suspend fun find(query: String): Location.ResolvedAddress? {
        val geocoder = LocaleModule.get().geocoder()
        // From API 33 the geocoder answers through a listener. Older versions block, so that call
        // runs on the IO dispatcher, and an IOException counts as no match.
        val found = if (Build.VERSION.SDK_INT >= 33) {
            suspendCancellableCoroutine { result ->
                geocoder.getFromLocationName(query, 1, object : Geocoder.GeocodeListener {
                    override fun onGeocode(addresses: MutableList<Address>) = result.resume(addresses)

                    // An error resumes with an empty list, which the caller treats as not found.
                    override fun onError(message: String?) = result.resume(emptyList())
                })
            }
        } else {
            withContext(Dispatchers.IO) {
                @Suppress("DEPRECATION")
                try { geocoder.getFromLocationName(query, 1) } catch (e: IOException) { null }
            }
        }
        // Only the first address is used, since only one is asked for; a null or empty answer
        // gives null and the not-found message.
        return found?.firstOrNull()?.let {
            AddressMapper.toPlace(it, Coordinate(it.latitude, it.longitude), SettingsModule.get().addressFormatter())
        }
    }

    companion object {
        const val REQUEST = "search-request"
        const val RESULT = "search-fragment-bundle"
        const val LOCATION = "search-fragment-location"
    }
}
