package calrivik;

import app.paypal.FormatMoneyAction;
import app.paypal.PurchaseTicketingProductsAction;

import ticketing.GetTicketingProductsAction;

import core.TimeFormatter;

import inject.Checks;
import inject.Factory;

public abstract class ScreenViewModels implements Factory {
    public static ScreenViewModel create(ScreenViewModelFactory factory, GetTicketingProductsAction getTicketingProductsAction, FormatMoneyAction formatMoneyAction, TimeFormatter timeFormatter, PurchaseTicketingProductsAction purchaseTicketingProductsAction) {
        // Each call asks the factory for a new view model and passes that result through
        // checkNotNullFromProvides before returning it.
        return (ScreenViewModel) Checks.checkNotNullFromProvides(factory.create(getTicketingProductsAction, formatMoneyAction, timeFormatter, purchaseTicketingProductsAction));
    }
}
