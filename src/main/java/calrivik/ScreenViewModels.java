/*
 * Static bridge that forwards four dependencies to the injected ScreenViewModelFactory and returns
 * the view model it creates.
 */
package calrivik;

import app.paypal.FormatMoneyAction;
import app.paypal.PurchaseTicketingProductsAction;

import ticketing.GetTicketingProductsAction;

import common.TimeFormatter;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ScreenViewModels implements Factory {
    public static ScreenViewModel create(ScreenViewModelFactory factory, GetTicketingProductsAction getTicketingProductsAction, FormatMoneyAction formatMoneyAction, TimeFormatter timeFormatter, PurchaseTicketingProductsAction purchaseTicketingProductsAction) {
        // checkNotNullFromProvides throws if the factory returns null, so create never hands null
        // to the graph.
        return (ScreenViewModel) Preconditions.checkNotNullFromProvides(factory.create(getTicketingProductsAction, formatMoneyAction, timeFormatter, purchaseTicketingProductsAction));
    }
}
