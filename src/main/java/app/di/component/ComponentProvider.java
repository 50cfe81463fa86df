/*
 * Declares what the app-level graph hands out: a RideCreationContract, the shared RouteFactory and
 * the two payment view-model types. AppComponent supplies the implementation.
 */
package app.di.component;

import app.payment.logpay.AddLogPayPaymentMethodViewModel;
import app.payment.logpay.ManageLogPayAccountViewModel;
import ridecreation.RideCreationContract;

/**
 * Interface for providing app-level components.
 */
public interface ComponentProvider {

  RideCreationContract apiService();

  RouteFactory routeFactory();

  AddLogPayPaymentMethodViewModel addLogPayPaymentMethodViewModel();

  ManageLogPayAccountViewModel.Factory manageLogPayAccountViewModelFactory();
}
