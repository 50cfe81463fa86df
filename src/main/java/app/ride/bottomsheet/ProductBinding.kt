/*
 * Binding for the product step of the booking sheet that supplies its title layout and text. On
 * view creation it records a shown event, sets up cancel handling and binds the view to the view
 * model under the given disposable. On view destruction it falls back to the Binding interface's
 * default onDestroyView through unbindViews.
 */
package app.ride.bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import app.inject.R
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.ride.product.ProductViewModel
import text.ErrorMessage
import binding.Binding
import tracking.track
import app.ride.ui.BookingFragment
import tracking.events.ProductShown

class ProductBinding(private val viewModel: ProductViewModel) : Binding {

    private val titleRes: Int = R.layout.productTitle
    override fun getTitleRes() = titleRes

    private val title: ErrorMessage = ErrorMessage.fromRes(R.string.productText)
    override fun getTitle() = title

    /**
     * The cast throws if the host is not a BookingFragment.
     */
    override fun onViewCreated(
        fragment: Fragment,
        view: View,
        compositeDisposable: CompositeDisposable,
    ) = bindViews(fragment as BookingFragment, view, compositeDisposable)

    override fun onDestroyView(fragment: Fragment, view: View) =
        unbindViews(fragment as BookingFragment, view)

    fun bindViews(
        fragment: BookingFragment,
        view: View,
        disposables: CompositeDisposable,
    ) {
        // The event is tracked on each view creation, before anything is bound.
        track(ProductShown.event)
        bindCancel(view, viewModel)
        bind(viewModel, fragment, disposables, view)
    }

    fun unbindViews(fragment: BookingFragment, view: View) {
        // Calls the Binding interface's default onDestroyView, since this class adds no teardown
        // of its own.
        super.onDestroyView(fragment, view)
    }
}
