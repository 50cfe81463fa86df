/*
 * Renders a ticket shop screen from a CalriVikState and turns user input into ShopAction values
 * for the caller's onClick. CalriVikContent draws the body from the state and shows each error
 * from a flow as a snackbar. The loaded branch finds the selected ticket, fills a lazy list
 * through addReadyItems and, while a ticket is selected, shows a purchase section below it. The
 * list shows every ticket until one is picked, then only that card and its options, each drawn by
 * TicketingOption according to its RatingCriteria subtype. No state is kept here: the selection
 * and option values come in with the state and go out as actions.
 */
package calrivik

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import common.R as CommonR
import components.TicketCard
import flowutil.collectEach
import interaction.ClickHandler
import kotlinx.coroutines.flow.Flow
import purchase.PurchaseButton
import purchase.PurchaseSection
import sepa.PurchaseType
import text.ErrorMessage
import text.asString
import theme.appColors

/**
 * Loading draws nothing, so only the background shows until the state is Loaded; snackbarHostState
 * must be attached to a SnackbarHost for the errors to appear.
 */
@Composable
fun CalriVikContent(
    state: CalriVikState,
    snackbarHostState: SnackbarHostState,
    onClick: (ShopAction) -> Unit,
    errors: Flow<ErrorMessage>,
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors().background)
    ) {
        when (state) {
            is CalriVikState.Loaded -> CalriVikReadyContent(state = state, onClick = onClick)
            is CalriVikState.Loading -> Unit
        }
    }

    val context = LocalContext.current
    // The Unit key starts this collection once, keeps it across recompositions and cancels it when
    // the composable leaves; a different errors flow passed later is not picked up because the key
    // never changes.
    LaunchedEffect(Unit) {
        // showSnackbar suspends until the snackbar is dismissed or its action is tapped, and
        // Indefinite means it never times out, so each error stays until the user reacts.
        errors.collectEach { error ->
            snackbarHostState.showSnackbar(
                message = error.resolve(context),
                actionLabel = context.getString(CommonR.string.snackbar_action),
                duration = SnackbarDuration.Indefinite,
            )
        }
    }
}


/**
 * The ColumnScope receiver lets the list take weight 1f, so the list fills the height the purchase
 * section leaves free.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ColumnScope.CalriVikReadyContent(
    state: CalriVikState.Loaded,
    onClick: (ShopAction) -> Unit,
) {
    // A selectedTicketId that matches no ticket gives null, which is treated exactly like no
    // selection: all cards are shown and there is no purchase section.
    val selectedTicket = state.tickets.firstOrNull { it.id == state.selectedTicketId }
    val hasSelection = selectedTicket != null

    // Hidden cards stay in the list as zero-size items, and spacedBy still puts gaps around them.
    // With four tickets and the third selected, 16dp would leave 32dp of empty gaps above the
    // visible card, so the spacing drops to 0 while a ticket is selected.
    LazyColumn(
        modifier = Modifier.weight(1f),
        contentPadding = PaddingValues(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(if (!hasSelection) 16.dp else 0.dp),
    ) {
        // The lambda is converted to a ClickHandler, so a card tap becomes
        // ShopAction.TicketClicked with that ticket's id; option actions go straight to onClick.
        addReadyItems(state, hasSelection, { onClick(ShopAction.TicketClicked(it)) }, onClick, selectedTicket, this)
    }

    if (selectedTicket != null) {
        // The price text falls back to ErrorMessage.Empty when the ticket has no price. The
        // enabled check is a lambda, so isPurchasable runs against selectedOptions whenever
        // PurchaseSection calls it, not once here. A chosen product goes out as ProductSelected
        // with the selected ticket's id.
        PurchaseSection(
            (selectedTicket.price ?: ErrorMessage.Empty).asString(),
            selectedTicket.name,
            PurchaseType.TICKETING_PRODUCT,
            true,
            PurchaseButton.Visible(
                { selectedTicket.isPurchasable(state.selectedOptions) },
                Modifier.navigationBarsPadding(),
            ),
            { onClick(ShopAction.ProductSelected(it, selectedTicket.id)) },
        )
    }
}

/**
 * The ready shop's list items, added to [target]: the ticket cards (only the selected ticket's while
 * [hasSelection]; a tap goes to [clickListener]), a space below them while none is selected, and the
 * selected ticket's options, whose actions go to [onClick].
 */
@OptIn(ExperimentalFoundationApi::class)
fun addReadyItems(
    state: CalriVikState.Loaded,
    hasSelection: Boolean,
    clickListener: ClickHandler,
    onClick: (ShopAction) -> Unit,
    selectedTicket: TicketModel?,
    target: LazyListScope,
): LazyListScope = target.apply {
    // There is one lazy item per ticket, in list order. With tickets A, B and C and B selected,
    // AnimatedVisibility collapses A and C and keeps only B.
    items(state.tickets) { ticket ->
        AnimatedVisibility(visible = !hasSelection || state.selectedTicketId == ticket.id) {
            // Every card is drawn with isSelected and showChevron false, so the selected ticket
            // shows as chosen only because its siblings are hidden and its options appear below.
            TicketCard(
                title = ticket.name,
                description = ticket.description,
                image = null,
                price = ticket.price,
                modifier = Modifier
                    .animateItemPlacement()
                    .padding(horizontal = 16.dp),
                isSelected = false,
                showChevron = false,
                icon = CalriVikDefaults.icon,
                onClick = { clickListener.onTicketClicked(ticket.id) },
            )
        }
    }

    if (!hasSelection) {
        // Extra space below the tickets while none is selected.
        item { Spacer(modifier = Modifier.height(100.dp)) }
    }

    // The options block is a single item present in both modes; it animates in when a selection
    // appears.
    item {
        AnimatedVisibility(visible = hasSelection) {
            // The null check gives a non-null selectedTicket for the option loops; hasSelection
            // comes from the same value, so the two always agree.
            if (selectedTicket != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp)
                ) {
                    Text(
                        text = stringResource(R.string.ticket_options).uppercase(),
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = MaterialTheme.typography.overline,
                    )
                    Spacer(modifier = Modifier.height(24.dp))

                    // Purchase options come first, then redemption options, each followed by a
                    // 16dp gap. The two loops differ only in the RatingCriteria.Kind they put on
                    // every action.
                    for (option in selectedTicket.purchaseOptions) {
                        // The callbacks map in TicketingOption's parameter order. A new value goes
                        // to OptionValueChanged. A date constraint goes to DateConstraintChanged
                        // with currentValue(option) and the title. The third callback goes to
                        // PickerOpened with pickerValue(option), and the fourth to OptionClicked.
                        TicketingOption(
                            option,
                            { newValue ->
                                onClick(
                                    ShopAction.OptionValueChanged(option.id, newValue, RatingCriteria.Kind.PURCHASE)
                                )
                            },
                            { constraint ->
                                onClick(
                                    ShopAction.DateConstraintChanged(
                                        option.id,
                                        currentValue(option),
                                        option.title,
                                        constraint,
                                        RatingCriteria.Kind.PURCHASE,
                                    )
                                )
                            },
                            {
                                onClick(
                                    ShopAction.PickerOpened(
                                        option.id,
                                        pickerValue(option),
                                        option.title,
                                        RatingCriteria.Kind.PURCHASE,
                                    )
                                )
                            },
                            {
                                onClick(ShopAction.OptionClicked(option.id, RatingCriteria.Kind.PURCHASE))
                            },
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    // The mapping is the same as above but with Kind.REDEMPTION; a Place option
                    // here, for example, ends up as OptionClicked(option.id, REDEMPTION).
                    for (option in selectedTicket.redemptionOptions) {
                        TicketingOption(
                            option,
                            { newValue ->
                                onClick(
                                    ShopAction.OptionValueChanged(option.id, newValue, RatingCriteria.Kind.REDEMPTION)
                                )
                            },
                            { dateConstraint ->
                                onClick(
                                    ShopAction.DateConstraintChanged(
                                        option.id,
                                        currentValue(option),
                                        option.title,
                                        dateConstraint,
                                        RatingCriteria.Kind.REDEMPTION,
                                    )
                                )
                            },
                            {
                                onClick(
                                    ShopAction.PickerOpened(
                                        option.id,
                                        pickerValue(option),
                                        option.title,
                                        RatingCriteria.Kind.REDEMPTION,
                                    )
                                )
                            },
                            {
                                onClick(ShopAction.OptionClicked(option.id, RatingCriteria.Kind.REDEMPTION))
                            },
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }
    }
}

/**
 * Chooses the input widget from the option's subtype and sends its events to one of four
 * callbacks; follow the dispatch below rather than the parameter names. Counter, YesNo, Choice,
 * NumberInput and Slider use onRedeemChanged. Day uses onPurchaseChanged, DaySpan uses
 * onPurchaseChanged and onRedeemCleared, and Place uses onPurchaseCleared.
 */
@Composable
private fun TicketingOption(
    option: RatingCriteria,
    onRedeemChanged: (Any) -> Unit,
    onPurchaseChanged: (RatingCriteria.Day.DateConstraint) -> Unit,
    onRedeemCleared: () -> Unit,
    onPurchaseCleared: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.padding(horizontal = 16.dp),
    ) {
        // As wired by addReadyItems, a DaySpan in purchaseOptions reports any change as
        // DateConstraintChanged(id, currentValue, title, NONE, PURCHASE), and its second callback
        // sends PickerOpened.
        when (option) {
            is RatingCriteria.Counter -> CounterOption(option, onRedeemChanged)

            is RatingCriteria.YesNo ->
                YesNoOption(option, onRedeemChanged)

            is RatingCriteria.Choice ->
                ChoiceOption(option, onRedeemChanged)

            is RatingCriteria.NumberInput ->
                NumberInputOption(option, onRedeemChanged)

            is RatingCriteria.Slider ->
                SliderOption(option, onRedeemChanged)

            is RatingCriteria.Day ->
                DayOption(option, onPurchaseChanged)

            is RatingCriteria.DaySpan ->
                DaySpanOption(
                    option,
                    {
                        // A change in a DaySpan option is reported as a date constraint reset to
                        // NONE.
                        onPurchaseChanged(
                            RatingCriteria.Day.DateConstraint.NONE
                        )
                    },
                    onRedeemCleared,
                )

            is RatingCriteria.Place ->
                PlaceOption(option, onPurchaseCleared)
        }
    }
}
