/*
 * Declares what a built component hands out: a screen view model and a list screen provider.
 */
package app.di;

import listscreen.ListScreenProvider;

public interface ComponentContract {

  ScreenViewModel getViewModel();

  ListScreenProvider getListSupplier();
}
