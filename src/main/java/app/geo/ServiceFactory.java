/*
 * Creates a new RideAreaMatcher, typed as an AreaChecker, on each call.
 */
package app.geo;

public final class ServiceFactory {
    public final AreaChecker createService() {
        return new RideAreaMatcher();
    }
}
