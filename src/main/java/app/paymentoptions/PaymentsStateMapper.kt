/*
 * Turns loaded payment data into the list state the payments screen shows. Each data field that is
 * non-null gives one PaymentListItem with title, footers, icon, colours and the ClickEvent the
 * screen hands back to the view model. A missing field leaves its section null. The credit section
 * also carries the PurchaseOptions that the fragment later shows as a bottom sheet.
 */
package app.paymentoptions

import app.paymentoptions.PaymentItemsSource.CreditItem
import app.paymentoptions.PaymentItemsSource.PassesItem
import app.paymentoptions.PaymentItemsSource.PaymentItemsData
import common.StringResIds
import app.icons.PaymentIcons
import app.paypal.FormatMoneyAction
import design.CardIcons
import design.ColorResIds
import icons.SectionIcons
import strings.PaymentStrings
import text.ErrorMessage

/**
 * The formatter is used only for the credit balance text.
 */
fun mapToState(
    data: PaymentItemsData,
    formatter: FormatMoneyAction
): PaymentItems =
    data.buildUiState(formatter)

/**
 * Sections are passed by position, so this order must stay in step with the PaymentItems
 * constructor parameters.
 */
private fun PaymentItemsData.buildUiState(formatter: FormatMoneyAction): PaymentItems =
    when {
        else -> PaymentItems(
            sepaItem?.let { buildInvoicesSection() },
            cardsItem?.let { buildCreditsSection() },
            passesItem?.let { buildDiscountsSection(it) },
            creditItem?.let { buildRedeemSection(it, formatter) },
            paypalItem?.let { buildPaymentMethodsSection() },
            logPayAccount?.let { buildTransactionsSection() },
        )
    }

/**
 * Built when sepaItem is present; clicking emits PaymentEvent.GoToSepa.
 */
private fun buildInvoicesSection(): PaymentListItem =
    PaymentListItem(
        title = ErrorMessage.fromRes(StringResIds.sepaTitle),
        footers = listOf(ErrorMessage.fromRes(StringResIds.sepaSubtitle) to null),
        onClickEvent = paymentMethodsSection(),
        iconId = SectionIcons.invoices,
        backgroundColor = ColorResIds.defaultColor,
        tint = null
    )

/**
 * Built when cardsItem is present; clicking emits PaymentEvent.GoToCards.
 */
private fun buildCreditsSection(): PaymentListItem =
    PaymentListItem(
        title = ErrorMessage.fromRes(StringResIds.cardsTitle),
        footers = listOf(ErrorMessage.fromRes(StringResIds.cardsSubtitle) to null),
        onClickEvent = loadingSection(),
        iconId = CardIcons.credits,
        backgroundColor = ColorResIds.defaultColor,
        tint = null
    )

/**
 * A null balance and a zero balance take the same path: the no-balance text with the default
 * colour.
 */
private fun buildRedeemSection(
    creditItem: CreditItem,
    formatter: FormatMoneyAction
): PaymentListItem {
    // A non-zero balance is shown with its amount and colours the whole item.
    val (footer, backgroundColor) =
        creditItem.balance?.takeUnless { it.isZero }
            ?.let { balance ->
                ErrorMessage.fromRes(StringResIds.creditsBalance, formatter.format(balance)) to ColorResIds.negativeColor
            }
            ?: (ErrorMessage.fromRes(StringResIds.creditsNoBalance) to ColorResIds.defaultColor)

    return PaymentListItem(
        title = ErrorMessage.fromRes(StringResIds.creditsTitle),
        footers = listOf(footer to null),
        onClickEvent = purchaseOptionsSection(
            PurchaseOptions(
                redeemCodeItem = PaymentOptionItem(
                    text = ErrorMessage.fromRes(PaymentStrings.redeemCode),
                    onClickEvent = redeemSection(),
                    iconId = PaymentIcons.redeemCode,
                ),
                buyCreditsItem = if (creditItem.hasCreditPackages)
                    PaymentOptionItem(
                        text = ErrorMessage.fromNullableRes(PaymentStrings.buyCredits),
                        onClickEvent = emptySection(),
                        iconId = SectionIcons.credits
                    ) else null
            )
        ),
        iconId = SectionIcons.credits,
        backgroundColor = backgroundColor,
        tint = null
    )
}

/**
 * Built when logPayAccount is present; clicking emits PaymentEvent.GoToLogPayAccount.
 */
private fun buildTransactionsSection() =
    PaymentListItem(
        title = ErrorMessage.fromRes(StringResIds.logPayTitle),
        footers = listOf(ErrorMessage.fromRes(StringResIds.logPaySubtitle) to null),
        onClickEvent = errorSection(),
        iconId = PaymentIcons.transactions,
        backgroundColor = ColorResIds.defaultColor,
        tint = null
    )

/**
 * Clicking emits PaymentEvent.GoToPasses.
 */
private fun buildDiscountsSection(
    passesItem: PassesItem
): PaymentListItem {
    // Without passes a placeholder footer is shown; otherwise the item is highlighted.
    val (footers, backgroundColor, tint) =
        if (passesItem.footers.isEmpty()) {
            // With no footers the tint is null, as in every other section.
            Triple(
                listOf(ErrorMessage.fromRes(StringResIds.passesEmpty) to null),
                ColorResIds.defaultColor,
                null
            )
        } else {
            // The pass footers are used unchanged, e.g. two footers give two lines, and the tint
            // is the default colour.
            Triple(passesItem.footers, ColorResIds.highlightColor, ColorResIds.defaultColor)
        }

    return PaymentListItem(
        title = ErrorMessage.fromRes(StringResIds.passesTitle),
        footers = footers,
        onClickEvent = transactionsSection(),
        iconId = PaymentIcons.discounts,
        backgroundColor = backgroundColor,
        tint = tint
    )
}

/**
 * Built when paypalItem is present; clicking emits PaymentEvent.GoToPaypal.
 */
private fun buildPaymentMethodsSection(): PaymentListItem =
    PaymentListItem(
        title = ErrorMessage.fromRes(StringResIds.paypalTitle),
        footers = listOf(ErrorMessage.fromRes(StringResIds.paypalSubtitle) to null),
        onClickEvent = invoicesSection(),
        iconId = SectionIcons.paymentMethods,
        backgroundColor = ColorResIds.defaultColor,
        tint = null
    )

/**
 * Each helper returns one fixed PaymentEvent, and that event is what a list item or sheet option
 * hands to viewModel.onItemClicked.
 */
fun loadingSection(): ClickEvent = PaymentEvent.GoToCards
fun paymentMethodsSection(): ClickEvent = PaymentEvent.GoToSepa
fun invoicesSection(): ClickEvent = PaymentEvent.GoToPaypal
fun redeemSection(): ClickEvent = PaymentEvent.EnterCode
fun purchaseOptionsSection(options: PurchaseOptions): ClickEvent = PaymentEvent.ShowPurchaseOptions(options)
fun emptySection(): ClickEvent = PaymentEvent.BuyServiceCredits
fun transactionsSection(): ClickEvent = PaymentEvent.GoToPasses
fun errorSection(): ClickEvent = PaymentEvent.GoToLogPayAccount
