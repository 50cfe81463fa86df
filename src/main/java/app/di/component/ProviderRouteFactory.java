/*
 * Adapts RouteHandlerFactory to the RouteFactory interface. create wraps one new instance in an
 * InstanceFactory, whose get returns that same object every time.
 */
package app.di.component;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import routing.Route;
import routing.RouteHandler;
import routing.RouteHandlerFactory;

/**
 * A {@link RouteFactory} implementation to provide instances via Dagger.
 */
public final class ProviderRouteFactory implements RouteFactory {
  private final RouteHandlerFactory delegate;

  ProviderRouteFactory(RouteHandlerFactory delegate) {
    this.delegate = delegate;
  }

  public static Provider create(RouteHandlerFactory delegate) {
    return InstanceFactory.create(new ProviderRouteFactory(delegate));
  }

  @Override
  public RouteHandler resolve(Route route) {
    // Passes the route unchanged to the factory's get method.
    return delegate.get(route);
  }
}
