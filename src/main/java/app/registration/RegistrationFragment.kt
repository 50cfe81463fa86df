/*
 * Builds the screen in code with no layout file: a scrolling column holding the dots line, the
 * details fields and a rest column, with the message line fixed below. Each state from the view
 * model clears and refills the rest column, while the details fields are kept and only updated.
 * User actions become RegistrationEvents passed to onEvent, and every signal flow is collected for
 * as long as the view exists.
 */
package app.registration

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.composables.StepDot
import app.payments.addmethod.Step
import app.res.R
import app.registration.RegistrationEvent.ConsentEvent
import app.registration.RegistrationEvent.PaymentEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import navigation.Destination
import navigation.navController
import text.ErrorMessage

/**
 * The sign-up screen. It shows the wizard's current step with its progress dots, hands what the
 * user does to the view model as RegistrationEvents, and follows its signals: errors and notices
 * show in the message line at the bottom, pages open in the browser, and the screen closes when
 * sign-up is finished.
 */
class RegistrationFragment : Fragment() {
    /**
     * The factory starts the wizard at the details step; viewModels keeps the same view model
     * across configuration changes.
     */
    private val viewModel by viewModels<RegistrationViewModel> { RegistrationViewModelFactory(Step.DETAILS) }

    private lateinit var dots: TextView

    /** The details step's text fields, kept while the step shows so typing keeps its place. */
    private lateinit var fields: LinearLayout
    /**
     * Everything below the fields, cleared and rebuilt on each render.
     */
    private lateinit var rest: LinearLayout
    private lateinit var message: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dots = TextView(requireContext())
        fields = vertical()
        rest = vertical()
        message = TextView(requireContext())
        // setPadding takes pixels, so this is 32 px on each side.
        val step = vertical(dots, fields, rest).apply { setPadding(32, 32, 32, 32) }
        return vertical(ScrollView(requireContext()).apply { addView(step) }, message).apply {
            // Zero height with weight 1 lets the scroll view take all the space left above the
            // message line.
            getChildAt(0).layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collect(viewModel.stateOutput, ::render)
        // Errors and notices share one line, so whichever arrived last is shown and nothing clears
        // it.
        collect(viewModel.errorOutput) { message.text = it.text() }
        collect(viewModel.noticeOutput) { message.text = it.text() }
        collect(viewModel.urlOutput) { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
        collect(viewModel.destinationOutput, ::open)
        // Finishing the host activity closes the screen with it.
        collect(viewModel.finishedOutput) { requireActivity().finish() }
    }

    /** Opens the screen that adds the payment method, where the app has one. */
    private fun open(destination: Destination) = navController().navigate(destination)

    private fun render(state: RegistrationUiState) {
        // Keeping the fields while the details step shows means a state update on each keystroke
        // does not rebuild the EditTexts under the user.
        if (state !is SummaryState.Summary.Details) fields.removeAllViews()
        rest.removeAllViews()
        // States that are not a Summary give an empty line. For example, steps Done, Current,
        // Upcoming render as "● ◉ ○".
        dots.text = (state as? SummaryState.Summary)?.stepsList.orEmpty().joinToString(" ") {
            when (it) {
                is StepDot.Done -> "●"
                is StepDot.Current -> "◉"
                is StepDot.Upcoming -> "○"
            }
        }
        when (state) {
            RegistrationUiState.Idle, RegistrationUiState.Loading -> rest.addView(text(ErrorMessage.fromRes(R.string.registration_loading)))
            is SummaryState.Summary.Details -> renderDetails(state)
            is SummaryState.Summary.Payments -> renderPayments(state)
            is SummaryState.Summary.Permissions -> renderPermissions(state)
        }
    }

    private fun renderDetails(details: SummaryState.Summary.Details) {
        // Each field takes two children, its EditText and its status line, so three fields need
        // six. Any other count means the field list changed, and the views are rebuilt.
        if (fields.childCount != details.fields.size * 2) {
            fields.removeAllViews()
            details.fields.forEach { field ->
                fields.addView(EditText(requireContext()).apply { doAfterTextChanged { send(field.onChange(it.toString())) } })
                fields.addView(TextView(requireContext()))
            }
        }
        details.fields.forEachIndexed { index, field ->
            val edit = fields.getChildAt(index * 2) as EditText
            edit.hint = field.label.text()
            // The text is set only when it differs, so a state that echoes the user's typing
            // neither moves the cursor nor sends another event.
            if (edit.text.toString() != field.value) edit.setText(field.value)
            val status = fields.getChildAt(index * 2 + 1) as TextView
            status.text = field.statusLabel?.text()
            // A null status label hides the line entirely.
            status.visibility = if (field.statusLabel == null) View.GONE else View.VISIBLE
        }
        details.toggles.forEach { toggle -> rest.addView(checkBox(toggle.label, toggle.isChecked) { send(toggle.onToggle(it)) }) }
        details.links.forEach { link -> rest.addView(text(link.label).apply { setOnClickListener { send(link.event) } }) }
        // Disabled until the state says the details can be submitted.
        rest.addView(button(R.string.registration_sign_up, details.isReadyToSubmit) { send(RegistrationEvent.AccountEvent.OnSignUpClicked) })
    }

    private fun renderPayments(payments: SummaryState.Summary.Payments) {
        payments.paymentMethods.forEach { type ->
            rest.addView(button(type.name.text()) { send(type.onItemCLicked) }.apply { setCompoundDrawablesWithIntrinsicBounds(type.icon, 0, 0, 0) })
        }
        payments.addedPaymentMethods.forEach { item ->
            rest.addView(RadioButton(requireContext()).apply {
                text = item.name.text()
                // The radios are added straight to a LinearLayout, not a RadioGroup, so only the
                // state's selected method decides which one shows as checked.
                isChecked = item.paymentMethod == payments.selectedPaymentMethod?.paymentMethod
                setOnClickListener { send(PaymentEvent.OnPreferredPaymentMethodPressed(item)) }
            })
        }
        rest.addView(text(payments.selectedHintText))
        // Clear selection appears only when a method is selected.
        if (payments.selectedPaymentMethod != null) {
            rest.addView(button(R.string.registration_clear_selection) { send(PaymentEvent.OnClearSelectionPressed) })
        }
        if (payments.showNextButton) {
            rest.addView(button(R.string.registration_next) { send(PaymentEvent.OnContinuePressed) })
        }
        rest.addView(button(R.string.registration_back) { send(PaymentEvent.OnBackPressed) })
    }

    private fun renderPermissions(permissions: SummaryState.Summary.Permissions) {
        // Each consent gets a checkbox, its label and, when it has info, a tappable line that
        // sends the info's value as the page to open.
        permissions.addons.forEach { addon ->
            rest.addView(checkBox(addon.name, addon.isChecked) { send(ConsentEvent.OnPermissionChecked(addon.permissionType, it)) })
            rest.addView(text(addon.label))
            addon.info?.let { info -> rest.addView(text(info.label).apply { setOnClickListener { send(ConsentEvent.OnPrivacyInfoClicked(info.value)) } }) }
        }
        // Continue is disabled while the permissions are loading.
        rest.addView(button(R.string.registration_continue, !permissions.isLoading) { send(ConsentEvent.OnContinuePressed) })
        rest.addView(button(R.string.registration_back) { send(ConsentEvent.OnBackPressed) })
    }

    private fun send(event: RegistrationEvent) = viewModel.onEvent(event)

    /**
     * Launched in the view lifecycle's scope, so each collector is cancelled when the view is
     * destroyed and started again on the next onViewCreated.
     */
    private fun <T> collect(flow: Flow<T>, action: (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { flow.collect { action(it) } }
    }

    /**
     * Needs the fragment attached, as requireContext does.
     */
    private fun ErrorMessage.text() = resolve(requireContext())

    private fun vertical(vararg views: View) = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        views.forEach(::addView)
    }

    private fun text(label: ErrorMessage) = TextView(requireContext()).apply { text = label.text() }

    /**
     * The listener is set after isChecked, so setting the initial value sends no event.
     */
    private fun checkBox(label: ErrorMessage, checked: Boolean, onToggle: (Boolean) -> Unit) =
        CheckBox(requireContext()).apply {
            text = label.text()
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked -> onToggle(isChecked) }
        }

    /**
     * Resolves the string resource, then uses the String overload.
     */
    private fun button(label: Int, enabled: Boolean = true, onClick: () -> Unit) = button(getString(label), enabled, onClick)

    private fun button(label: String, enabled: Boolean = true, onClick: () -> Unit) =
        Button(requireContext()).apply {
            text = label
            isEnabled = enabled
            setOnClickListener { onClick() }
        }
}
