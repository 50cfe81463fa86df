/*
 * Builds the ticket shop's screen state from three flows: the loaded products, the chosen ticket
 * id and the option values set so far. Any change to one of them rebuilds the state. refresh runs
 * once at construction and fills the product list. select and the set methods change the choice
 * and the values. startPayment finds its ticket in the current state, loads the user profile and
 * calls the purchase action. A voucher goes out as an effect and each failure as an error event,
 * and one flag keeps a second purchase from starting while one runs.
 */
package calrivik

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.flow.asEventFlow
import app.paypal.FormatMoneyAction
import app.paypal.PurchaseTicketingProductsAction
import app.paypal.TicketingVoucher
import com.ioki.lib.api.v1.models.ApiTicketingOption
import com.ioki.lib.api.v1.models.ApiTicketingProduct
import common.TimeFormatter
import events.EventFlow
import events.EventSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import location.Location
import result.getOrNull
import sepa.CreditBalance
import sepa.PaymentMethod
import text.ErrorMessage
import ticketing.GetTicketingProductsAction
import user.GetUserProfileAction
import java.time.LocalDate
import java.time.ZoneId

/**
 * The ticket shop: loads the tickets on sale, keeps the one chosen and the values set for its
 * options, and buys it for the user [getUserProfile] loads. Failures are the [getEvents]; each
 * ticket bought, its voucher, is one of the [getEffects].
 */
class ScreenViewModelImpl(
    private val getTicketingProducts: GetTicketingProductsAction,
    private val formatMoney: FormatMoneyAction,
    private val timeFormatter: TimeFormatter,
    private val purchaseTicketingProducts: PurchaseTicketingProductsAction,
    private val getUserProfile: GetUserProfileAction,
) : ScreenViewModel() {
    /**
     * Null until the first successful load, and shopState shows Loading for it. A failed refresh
     * leaves the list as it was, so a shop that never loaded stays in Loading.
     */
    private val products = MutableStateFlow<List<ApiTicketingProduct>?>(null)
    private val selectedId = MutableStateFlow<String?>(null)
    /**
     * Values are keyed first by kind (purchase or redemption) and then by option id. They carry no
     * ticket id and apply only to the selected ticket, which is why select clears them.
     */
    private val values = MutableStateFlow<Map<RatingCriteria.Kind, Map<String, Any>>>(emptyMap())
    /**
     * Buffered channels let send return without waiting for a collector until the buffer fills.
     * receiveAsFlow hands each element to one collector only.
     */
    private val errors = Channel<ErrorMessage>(Channel.BUFFERED)
    private val vouchers = Channel<TicketingVoucher>(Channel.BUFFERED)
    private val errorEvents = errors.receiveAsFlow().asEventFlow()
    private val voucherEffects = vouchers.receiveAsFlow().asEventFlow()
    /**
     * Set before the purchase coroutine starts and cleared when it has a result, so taps in
     * between are ignored.
     */
    private var paying = false

    /**
     * stateIn with Eagerly starts collecting at once and holds Loading until the first
     * combination. This lets startPayment read shopState.value synchronously.
     */
    private val shopState = combine(products, selectedId, values) { products, selectedId, values ->
        if (products == null) {
            CalriVikState.Loading
        } else {
            // Only the selected product gets the values; every other product is built with an
            // empty map, so its options show unset. Example: with "a" selected and PURCHASE
            // holding adults to 2, ticket "a" shows 2 adults and ticket "b" shows its defaults.
            CalriVikState.Loaded(products.map { it.toTicket(if (it.id == selectedId) values else emptyMap()) }, selectedId, values)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, CalriVikState.Loading)
    /**
     * Exposes the same state as an EventSource and delegates every StateFlow member to shopState.
     */
    private val stateSource = object : EventSource<CalriVikState>, StateFlow<CalriVikState> by shopState {}

    init {
        refresh()
    }

    override fun getState(): EventSource<CalriVikState> = stateSource

    override fun getEvents(): EventFlow<ErrorMessage> = errorEvents

    override fun getEffects(): EventFlow<TicketingVoucher> = voucherEffects

    override fun refresh() {
        viewModelScope.launch {
            // A null result from the action sends the generic error and keeps the current list.
            getTicketingProducts()?.let { products.value = it } ?: errors.send(ErrorMessage(R.string.generic_error))
        }
    }

    /** Chooses the ticket [key] with none of its options set; choosing it again (or null) chooses none. */
    override fun select(key: String?) {
        // Passing null always chooses none. If no ticket is selected, takeIf fails; otherwise null
        // differs from the current id and is kept.
        selectedId.value = key.takeIf { it != selectedId.value }
        // Values are cleared even when the same ticket is chosen again, so options set for one
        // ticket never show up on another.
        values.value = emptyMap()
    }

    override fun setValue(key: String, value: Any, type: RatingCriteria.Kind) = set(key, value, type)

    override fun setLongValue(key: String, value: Long, type: RatingCriteria.Kind) = set(key, value, type)

    override fun setLocation(key: String, location: Location, type: RatingCriteria.Kind) = set(key, location, type)

    /**
     * The span is stored as the closed range from..to. For example, 3 and 7 give 3..7.
     */
    override fun setRange(key: String, from: Int, to: Int, type: RatingCriteria.Kind) = set(key, from..to, type)

    /**
     * Replaces only this key within its kind and keeps every other key and kind. Example: starting
     * from PURCHASE {a=1}, setting b=true as PURCHASE gives PURCHASE {a=1, b=true}, and a=2 as
     * REDEMPTION adds REDEMPTION {a=2} beside it.
     */
    private fun set(key: String, value: Any, kind: RatingCriteria.Kind) =
        values.update { it + (kind to it[kind].orEmpty() + (key to value)) }

    /**
     * Buys the ticket [key] with its options as set, paid with [paymentMethod] from [fragment]; the
     * shop then lists all tickets again. Ignored while a purchase runs.
     */
    override fun startPayment(paymentMethod: PaymentMethod, key: String, fragment: Fragment) {
        // Returns silently while the shop is loading or when no ticket has this id. The ticket
        // comes from the built state, so its options hold the set values only if it is the
        // selected ticket.
        val ticket = (shopState.value as? CalriVikState.Loaded)?.tickets?.find { it.id == key } ?: return
        // Checked after the lookup and set before launching, so a second tap during a purchase
        // returns here.
        if (paying) return
        paying = true
        viewModelScope.launch {
            // getOrNull gives null when the profile fails. The purchase is then skipped and result
            // stays null.
            val user = getUserProfile.execute().getOrNull()
            val result = user?.let {
                purchaseTicketingProducts.purchase(it.id, key, fragment, ticket.purchaseOptions.request(), ticket.redemptionOptions.request(), paymentMethod)
            }
            // Cleared for every result, including the missing-user case, before that result is
            // reported.
            paying = false
            when (result) {
                is PurchaseTicketingProductsAction.Result.Success -> {
                    // Clears the choice and all option values before the voucher is sent.
                    select(null)
                    vouchers.send(result.voucherId)
                }
                is PurchaseTicketingProductsAction.Result.Failure -> errors.send(result.message)
                // Reached only when the user profile could not be loaded.
                null -> errors.send(ErrorMessage(R.string.generic_error))
            }
        }
    }

    /**
     * Flattens every criterion's entries into one map, where a later duplicate key overwrites an
     * earlier one, and drops null values. The cast is unchecked because generics are erased, so no
     * element types are tested here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun List<RatingCriteria>.request() = MapConversions.filterNullValues(flatMap { it.entries() }.toMap()) as Map<String, Int>

    /**
     * The price goes through formatMoney as a CreditBalance. Purchase options look up their values
     * in the PURCHASE map by option id, and redemption options in the REDEMPTION map.
     */
    private fun ApiTicketingProduct.toTicket(values: Map<RatingCriteria.Kind, Map<String, Any>>) = TicketModel(
        id,
        name,
        description,
        formatMoney(CreditBalance(price.amount, price.currency)),
        purchaseOptions.map { it.toOption(values[RatingCriteria.Kind.PURCHASE]?.get(it.id)) },
        redemptionOptions.map { it.toOption(values[RatingCriteria.Kind.REDEMPTION]?.get(it.id)) },
    )

    /**
     * Each value is cast with as?, so a value of another type becomes null and the option shows
     * unset. Any type not listed, including an unknown one, becomes a Place. A day is stored as an
     * epoch day (a Long), and its text is formatted from it.
     */
    private fun ApiTicketingOption.toOption(value: Any?): RatingCriteria = when (type) {
        "counter" -> RatingCriteria.Counter(id, title, min, max, value as? Int)
        "yes_no" -> RatingCriteria.YesNo(id, title, required, value as? Boolean)
        "choice" -> RatingCriteria.Choice(id, title, required, choices.map { it.label to it.value }, value as? Int)
        "number" -> RatingCriteria.NumberInput(id, title, required, min, max, value as? String)
        "slider" -> RatingCriteria.Slider(id, title, min, max, value as? Int)
        "date" -> RatingCriteria.Day(id, title, required, dateConstraint(), value as? Long, (value as? Long)?.let(::formatDay))
        "date_range" -> RatingCriteria.DaySpan(id, title, required, value).let { span ->
            span.copy(fromText = span.from?.let(::formatDay), toText = span.range?.last?.toLong()?.let(::formatDay))
        }
        else -> RatingCriteria.Place(id, title, required, value as? Location)
    }

    /**
     * A null or unknown constraint gives NONE.
     */
    private fun ApiTicketingOption.dateConstraint() = when (dateConstraint) {
        "future" -> RatingCriteria.Day.DateConstraint.FUTURE
        "past" -> RatingCriteria.Day.DateConstraint.PAST
        else -> RatingCriteria.Day.DateConstraint.NONE
    }

    /**
     * The day counts days since 1970-01-01, so 0 is the start of 1 January 1970 in the device
     * zone. Taking the start of day in the same zone that formatDate uses keeps the text on that
     * calendar day.
     */
    private fun formatDay(day: Long) = timeFormatter.formatDate(LocalDate.ofEpochDay(day).atStartOfDay(ZoneId.systemDefault()).toInstant())
}

/** Makes the shop's view model, for the user that [getUserProfile] loads. */
class ScreenViewModelFactory(private val getUserProfile: GetUserProfileAction) {
    /**
     * Every call makes a new view model and hands it the factory's getUserProfile together with
     * the given actions.
     */
    fun create(
        getTicketingProducts: GetTicketingProductsAction,
        formatMoney: FormatMoneyAction,
        timeFormatter: TimeFormatter,
        purchaseTicketingProducts: PurchaseTicketingProductsAction,
    ): ScreenViewModel = ScreenViewModelImpl(getTicketingProducts, formatMoney, timeFormatter, purchaseTicketingProducts, getUserProfile)
}
