/*
 * Builds the home screen. For every view creation it adds a bold title and the inflated layout of
 * each section to the sections container, then lets that section bind itself with the shared
 * disposables. It also sets up the product button and merges the activity's notifications with the
 * booking view model's into banner rows. Snackbar events are shown as toasts. onDestroyView undoes
 * this in three steps: each shown section is told, the list is emptied and the subscriptions are
 * cleared, so the next view starts fresh.
 */
package app.ride.ui

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.res.AppContext
import app.res.R
import app.ride.booking.BookingViewModel
import app.ride.booking.BookingViewModelFactory
import app.ride.bottomsheet.DirectionBindingFactory
import app.ride.bottomsheet.BookingSheetDelegate
import app.ride.bottomsheet.OffersSheetDelegate
import app.ride.bottomsheet.OptionsSheetDelegate
import app.ride.bottomsheet.SearchTypeBinding
import app.ride.bottomsheet.asSection
import app.ui.compose.setComposeContent
import binding.Binding
import binding.observe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import main.MainViewModel
import main.MainViewModelFactory
import main.ProductSelectionButton
import main.createClickAction
import main.resolveColor
import main.resolveIcon
import navigation.navigator
import notifications.Notification

/**
 * The home screen: the product button, the notification banner, the map area and the booking
 * sections (departure, arrival, trip type, and the options, offers and booking sheets), each shown under its title.
 */
class BookingFragment : Fragment(R.layout.booking) {
    /**
     * The booking view model is scoped to this fragment, while the main one is scoped to the
     * activity and so is shared with the activity's other fragments.
     */
    private val viewModel: BookingViewModel by viewModels { BookingViewModelFactory }
    private val mainViewModel: MainViewModel by activityViewModels { MainViewModelFactory }
    /**
     * The section list is lazy, so it is first built in onViewCreated and then reused when the
     * view is recreated, while section views and subscriptions are made anew each time.
     */
    private val sections: List<Binding> by lazy {
        val directions = DirectionBindingFactory()
        listOf(
            directions.createDepartureBinding(viewModel.departure),
            directions.createArrivalBinding(viewModel.arrival),
            SearchTypeBinding(viewModel.tripType),
            OptionsSheetDelegate(viewModel).asSection(),
            OffersSheetDelegate(viewModel.offers).asSection(),
            BookingSheetDelegate(viewModel).asSection(),
        )
    }
    /**
     * Pairs each section with the view it was bound to, so that onDestroyView can hand back the
     * same view.
     */
    private val shown = mutableListOf<Pair<Binding, View>>()
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val container = view.findViewById<ViewGroup>(R.id.sections)!!
        for (section in sections) {
            container.addView(TextView(requireContext()).apply {
                text = section.getTitle().resolve(context)
                setTypeface(typeface, Typeface.BOLD)
            })
            // attachToRoot is false, so the view itself is returned and added by the next line,
            // while still getting the container's layout parameters.
            val sectionView = layoutInflater.inflate(section.getTitleRes(), container, false)
            container.addView(sectionView)
            // Bound after it is added, with this fragment as host; sections made by asSection cast
            // the host to RideCreationFragment, which is this class.
            section.onViewCreated(this, sectionView, disposables)
            shown += section to sectionView
        }
        view.findViewById<ComposeView>(R.id.product_button)!!.setComposeContent {
            ProductSelectionButton(viewModel.productName, ::chooseProduct)
        }
        val main = AppContext.get().mainScheduler()
        // Booking notifications are mapped to the main Notification type by level name so that
        // both streams can merge; valueOf throws for a name that NotificationLevel lacks.
        val flowNotifications = viewModel.notifications.map {
            Notification(Notification.NotificationLevel.valueOf(it.level.name), it.message)
        }
        // Observed on the main scheduler because the banner views must change on the UI thread.
        Observable.merge(mainViewModel.notifications, flowNotifications).observeOn(main)
            .observe({ showBanner(view.findViewById(R.id.banner)!!, it) }, disposables)
        viewModel.snackbar.events.observeOn(main)
            .observe({ Toast.makeText(requireContext(), it.resolve(requireContext()), Toast.LENGTH_LONG).show() }, disposables)
    }

    override fun onDestroyView() {
        shown.forEach { (section, sectionView) -> section.onDestroyView(this, sectionView) }
        shown.clear()
        // clear keeps the CompositeDisposable usable for the next onViewCreated, which dispose
        // would not.
        disposables.clear()
        super.onDestroyView()
    }

    fun closeSheet() = viewModel.cancel()

    private fun chooseProduct() {
        val products = viewModel.products
        // The tapped index maps back into the same products list, so that list must keep its order
        // while the dialog is open.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.product_choice)
            .setItems(products.map { it.name }.toTypedArray()) { _, which -> viewModel.selectProduct(products[which]) }
            .show()
    }

    /** Adds [notification] to the banner: in its level's colour and icon, a click doing its action. */
    private fun showBanner(banner: ViewGroup, notification: Notification) {
        val context = requireContext()
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(24, 24, 24, 24)
            setBackgroundColor(ContextCompat.getColor(context, resolveColor(notification)))
            addView(ImageView(context).apply { setImageResource(resolveIcon(notification)) })
            addView(TextView(context).apply {
                text = notification.message().resolve(context)
                setTextColor(Color.WHITE)
                setPadding(24, 0, 0, 0)
            })
        }
        // The row is clickable only when createClickAction returns an action; each notification
        // adds a new row and earlier rows stay.
        createClickAction(notification, navigator(), context)?.let { action -> row.setOnClickListener { action() } }
        banner.addView(row)
    }
}
