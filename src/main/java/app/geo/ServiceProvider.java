/*
 * Dagger factory that supplies an AreaChecker by calling createService on the held ServiceFactory.
 * checkNotNullFromProvides makes a null result fail right there instead of being handed to
 * dependents.
 */
package app.geo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceProvider
implements Factory<AreaChecker> {
    private final ServiceFactory service;

    public ServiceProvider(ServiceFactory service) {
        this.service = service;
    }

    public static ServiceProvider create(ServiceFactory service) {
        return new ServiceProvider(service);
    }

    public static AreaChecker provideService(ServiceFactory createFrom) {
        return Preconditions.checkNotNullFromProvides(createFrom.createService());
    }

    @Override
    public AreaChecker get() {
        return ServiceProvider.provideService(this.service);
    }
}
