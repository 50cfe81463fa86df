/*
 * Drives the sign-up flow of MainActivity, opened on its signup screen, through the personal-data
 * form, a payment-method choice and a consents page. Each step is checked against the current user
 * from the DataModule API or the preferred method from ServiceLocator. The activity is built
 * lazily, so each test's first helper call launches it and waits until an EditText exists. Helpers
 * find views by exact text anywhere in the decor view tree, click them and drain the main looper.
 * The step helpers chain, each one starting from the previous step.
 */
package app.registration

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.api.service.RideCreationResult
import app.paypal.ServiceLocator
import app.res.R
import com.ioki.lib.api.v1.models.ApiUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import main.MainActivity
import navigation.AddCreditCardDestination
import navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sepa.PaymentMethod
import storage.DataModule
import java.time.YearMonth

@RunWith(RobolectricTestRunner::class)
class RegistrationScreenTest {
    /**
     * Created on first access. The `also` block returns only once the form's EditText fields exist
     * in the view tree.
     */
    private val activity by lazy {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_SCREEN, "signup")).setup().get()
            .also { waitFor { views(it.window.decorView).any { view -> view is EditText } } }
    }

    @Test
    fun anInvalidEmailShowsItsLabelAndBlocksSignUpAndAValidOneSignsUpOnTheBackend() {
        val (first, last, email) = fields()
        first.setText("Ada")
        last.setText("Lovelace")
        // An address with nothing after the @ is invalid while every other requirement is met, so
        // the email check alone blocks sign-up.
        email.setText("ada@")
        click("I am at least 16 years old *")
        click("I accept the terms of service")
        click("Sign up")
        assertTrue(shows("Please enter a valid e-mail address"))
        assertFalse(view("Sign up").isEnabled)
        // The backend user still has no first name, which shows that nothing was sent.
        assertEquals(null, user().firstName)

        email.setText("ada@example.org")
        click("Sign up")
        // With a valid address the flow reaches the payment step, recognised by its Visa row.
        waitFor { shows("Visa") }
        val user = user()
        assertEquals(listOf("Ada", "Lovelace", "ada@example.org"), listOf(user.firstName, user.lastName, user.email))
        assertTrue(user.termsAccepted && user.minimumAgeConfirmed)
    }

    @Test
    fun aFailedSignUpShowsTheErrorAndLetsTheUserTryAgain() {
        fill()
        // Without active network info the sign-up request fails. The button must be enabled again
        // so the user can retry.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        click("Sign up")
        waitFor { shows(activity.getString(R.string.error_generic)) }
        assertTrue(view("Sign up").isEnabled)
    }

    @Test
    fun thePickedPaymentMethodIsConfirmedAsPreferred() {
        toPayments()
        // No method is picked yet, so Next is not shown. Picking Visa brings up the
        // preferred-method hint and Next.
        assertFalse(shows("Next"))
        click("Visa")
        assertTrue(shows("Your preferred payment method"))
        click("Next")
        waitFor { shows("Offers and discounts") }
        val card = PaymentMethod.CreditCard("card-1", "Visa", "Visa (*4242)", YearMonth.of(2030, 12))
        // The finder, given the SEPA account and the card, must return the card picked on this
        // screen.
        assertEquals(card, ServiceLocator.get().findPreferredPaymentMethodAction()(listOf(PaymentMethod.SepaAccount("sepa-1", "DE89 **** 3000"), card)))
    }

    @Test
    fun bothConsentsGoToTheBackendAndSignUpFinishes() {
        toPermissions()
        click("Offers and discounts")
        click("Usage analytics")
        click("Finish")
        waitFor { activity.isFinishing }
        // Both consents were ticked, so both flags must be true on the backend user.
        assertTrue(user().marketing && user().analytics)
    }

    @Test
    fun backMovesOneStepBack() {
        toPermissions()
        click("Back")
        waitFor { shows("Next") }
        click("Back")
        waitFor { shows("Sign up") }
        // Going back from the consents page twice reaches the form, which still holds the first
        // name typed earlier.
        assertEquals("Ada", fields().first().text.toString())
    }

    @Test
    fun aKindOfPaymentMethodLeadsToTheScreenThatAddsIt() {
        toPayments()
        // The view model is taken with the fragment in the container as owner, so the test
        // observes the same instance the screen uses.
        val viewModel = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.container)!!)[RegistrationViewModel::class.java]
        val destinations = mutableListOf<Destination>()
        // The collector runs on the main dispatcher, so emissions are appended while `waitFor`
        // idles the main looper.
        CoroutineScope(Dispatchers.Main.immediate).launch { viewModel.destinationOutput.collect { destinations += it } }
        click("Credit card")
        waitFor { destinations.isNotEmpty() }
        assertEquals(listOf(AddCreditCardDestination), destinations)
    }

    @Test
    fun aLegalLinkOpensItsPage() {
        fields()
        click("Privacy policy")
        // Robolectric records the started activity instead of opening it. Its data must be the
        // privacy page's URI.
        assertEquals(Uri.parse("https://rides.example.org/privacy"), shadowOf(activity).nextStartedActivity.data)
    }

    /**
     * Types both names and ticks both required boxes. No email is typed here.
     */
    private fun fill() {
        val (first, last) = fields()
        first.setText("Ada")
        last.setText("Lovelace")
        click("I am at least 16 years old *")
        click("I accept the terms of service")
    }

    private fun toPayments() {
        fill()
        click("Sign up")
        waitFor { shows("Visa") }
    }

    /**
     * Chains the form, sign-up, the Visa choice and Next, so the caller starts on the consents
     * page.
     */
    private fun toPermissions() {
        toPayments()
        click("Visa")
        click("Next")
        waitFor { shows("Offers and discounts") }
    }

    /**
     * Reads the current user synchronously. The cast fails the test if the API call did not
     * succeed.
     */
    private fun user(): ApiUser = runBlocking {
        (DataModule.get().apiService().getCurrentUser() as RideCreationResult.Success).value
    }

    private fun fields() = views(activity.window.decorView).filterIsInstance<EditText>()

    /**
     * Depth-first list of a view and all its descendants, each parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Only TextViews that are shown count, so text on a hidden step does not match.
     */
    private fun shows(text: String) = views(activity.window.decorView).any { it.isShown && it is TextView && it.text.toString() == text }

    /**
     * EditTexts are excluded, so typed text cannot be taken for a label. `single` fails if the
     * text is missing or appears on more than one view.
     */
    private fun view(text: String) = views(activity.window.decorView).single { it is TextView && it !is EditText && it.text.toString() == text }

    private fun click(text: String) {
        view(text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Tries up to 300 times, idling the main looper and then sleeping 10 ms after each miss. That
     * gives about 3 seconds of sleeping before the test fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("The screen did not get there")
    }
}
