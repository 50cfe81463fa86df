package app.di.component;

import routing.Route;
import routing.RouteHandler;

/**
 * Creates a {@link RouteHandler} for a {@link Route}.
 */
public interface RouteFactory {

  /**
   * ProviderRouteFactory forwards this to RouteHandlerFactory.get with the same route.
   */
  RouteHandler resolve(Route route);
}
