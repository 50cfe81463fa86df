package binding

import android.view.View
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import text.ErrorMessage

/**
 * One section of the booking screen: the host shows [getTitle] above the layout [getTitleRes], binds
 * it in [onViewCreated] with disposables it clears when the view goes, and calls [onDestroyView].
 */
interface Binding {
    fun getTitle(): ErrorMessage

    fun getTitleRes(): Int

    fun onViewCreated(fragment: Fragment, view: View, compositeDisposable: CompositeDisposable)

    fun onDestroyView(fragment: Fragment, view: View) {}
}
