package app.di.component;

import ridecreation.RideCreationContract;

/**
 * Interface for providing app-level components.
 */
public interface ComponentProvider {

  /**
   * AppComponentImpl returns a new contract on every call.
   */
  RideCreationContract apiService();

  /**
   * AppComponentImpl returns one shared instance per built component.
   */
  RouteFactory routeFactory();
}
