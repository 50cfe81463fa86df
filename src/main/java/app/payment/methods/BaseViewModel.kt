package app.payment.methods

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import navigation.Destination
import text.ErrorMessage

/**
 * What the credit cards screen shows and tells its view model; the subscriptions added to
 * disposables() end with the view model.
 */
internal abstract class BaseViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    fun disposables() = disposables

    abstract val dialogMessages: Observable<ErrorMessage>
    abstract val navigationDestination: Observable<Destination>
    abstract val cardItems: Observable<List<CreditCardItem>>
    abstract val loadingVisible: Observable<Boolean>

    abstract fun onAddCardClicked()

    override fun onCleared() = disposables.dispose()
}
