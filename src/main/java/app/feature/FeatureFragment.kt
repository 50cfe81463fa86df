/*
 * Shows the SEPA screen: the title says whether SEPA direct debit is enabled, the accounts appear
 * as radio buttons, and a refresh item reloads them. Every state from the view model redraws the
 * whole screen, and each event is shown as a message.
 */
package app.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.res.AppContext
import app.res.R
import banking.SepaAdapter
import base.BaseFragment
import databinding.FragmentFeatureBinding
import flows.observe
import storage.DataModule
import storage.StorageModule
import text.ErrorMessage
import util.visibleOrInvisible

/**
 * The SEPA feature screen: whether the provider offers SEPA direct debit as its title, and the
 * user's SEPA accounts to select one of; the toolbar's refresh loads them again.
 */
class FeatureFragment : BaseFragment<FragmentFeatureBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFeatureBinding =
        FragmentFeatureBinding::inflate

    /**
     * The component is built inside the initializer, so only when the view model is first created
     * for this fragment.
     */
    private val viewModel: FeatureBase by viewModels {
        viewModelFactory {
            initializer {
                FeatureComponent.builder()
                    .appContext(AppContext.get())
                    .storageModule(StorageModule.get())
                    .sepaAdapter(SepaAdapter(DataModule.get().apiService()))
                    .build()
                    .featureBase()
            }
        }
    }

    override fun setUpToolbar(): Toolbar = binding.appBar.toolbarLayout.toolbar.apply {
        // The listener returns true to mark the click as handled.
        menu.add(R.string.sepa_refresh)
            .setOnMenuItemClickListener { viewModel.refresh().let { true } }
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observe(viewModel.state) { show(it as FeatureState) }
        observe(viewModel.events) { showMessage(it as ErrorMessage) }
    }

    private fun show(state: FeatureState) {
        binding.appBar.appProgressBar.visibleOrInvisible(state.loading)
        binding.appBar.toolbarLayout.toolbar.title = StatusTexts.statusText(state.enabled).resolve(requireContext())
        // Rows are dropped and rebuilt on each state, so the list always matches the latest
        // accounts.
        binding.accounts.removeAllViews()
        state.accounts.forEach { account ->
            binding.accounts.addView(RadioButton(requireContext()).apply {
                text = account.label
                // A null selected key checks no row.
                isChecked = account.id == state.selected
                // Selecting stores the key; the checked row then follows from the next state.
                setOnClickListener { viewModel.select(account.id) }
            })
        }
    }
}
