package app.ride.bottomsheet

import android.view.View
import androidx.fragment.app.Fragment
import binding.Binding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/**
 * A sheet of the ride creation screen [F]: its layout [titleRes] shown under [title], bound in
 * [onViewCreated] with disposables the host clears when the view goes.
 */
interface SheetBinding<F : Fragment> {
    val titleRes: Int
    val title: ErrorMessage

    fun onViewCreated(fragment: F, view: View, disposables: CompositeDisposable)
}

/** The sheet as one of the host's sections; the host must be an [F]. */
@Suppress("UNCHECKED_CAST")
fun <F : Fragment> SheetBinding<F>.asSection(): Binding = object : Binding {
    override fun getTitle() = title

    override fun getTitleRes() = titleRes

    override fun onViewCreated(fragment: Fragment, view: View, compositeDisposable: CompositeDisposable) =
        this@asSection.onViewCreated(fragment as F, view, compositeDisposable)
}
