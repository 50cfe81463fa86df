/*
 * Shows the user's stored credit cards in a list, along with an add button, a progress bar and
 * messages, all driven by observable streams from the view model. The view model wraps a card view
 * model built over the payment method stream and a remove action that reloads the methods after a
 * deletion. onViewCreated wires each stream to one view: cards go to the adapter, loading to the
 * progress bar, messages to showMessage and destinations to the nav controller.
 */
package app.payment.methods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.payment.actions.RemovePaymentMethodAction
import app.paypal.ServiceLocator
import app.res.R
import base.BaseFragment
import databinding.FragmentCreditCardsBinding
import navigation.navController
import observers.observe
import storage.DataModule
import util.visibleOrInvisible

/** The user's stored credit cards, each with its delete button, and the button that adds one. */
internal class CreditCardsFragment : BaseFragment<FragmentCreditCardsBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentCreditCardsBinding =
        FragmentCreditCardsBinding::inflate

    private val viewModel: BaseViewModel by viewModels {
        viewModelFactory {
            initializer<BaseViewModel> {
                // The initializer reads the service locator only when the view model is first
                // created, not each time the fragment's view is rebuilt while the view model
                // lives.
                val services = ServiceLocator.get()
                CardListViewModel(
                    CardViewModelFactory().createViewModel(
                        services.paymentMethodStreamSource(),
                        RemovePaymentMethodAction(DataModule.get().apiService(), services.paymentMethodsFetcher()),
                    ),
                    services.formatPaymentMethodAction(),
                    services.getAddPaymentMethodScreenAction(),
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = CreditCardAdapter()
        binding.recyclerView.adapter = adapter
        binding.addCard.setOnClickListener { viewModel.onAddCardClicked() }
        observe(viewModel.cardItems, adapter::submitCards)
        observe(viewModel.loadingVisible, binding.appBar.appProgressBar::visibleOrInvisible)
        observe(viewModel.dialogMessages, ::showMessage)
        observe(viewModel.navigationDestination) { navController().navigate(it) }
    }

    override fun setUpToolbar(): Toolbar =
        binding.appBar.toolbarLayout.toolbar.apply { setTitle(R.string.payments_cards_title) }
}
