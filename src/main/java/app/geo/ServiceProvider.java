package app.geo;

import vg.e_2;
import vg.i_2;

/**
 * Hands out the AreaChecker made by the given ServiceFactory, which is a new one on each get().
 */
public final class ServiceProvider
implements e_2<AreaChecker> {
    private final ServiceFactory service;

    public ServiceProvider(ServiceFactory service) {
        this.service = service;
    }

    public static ServiceProvider create(ServiceFactory service) {
        return new ServiceProvider(service);
    }

    public static AreaChecker provideService(ServiceFactory createFrom) {
        return (AreaChecker)i_2.e(createFrom.createService());
    }

    @Override
    public AreaChecker get() {
        return ServiceProvider.provideService(this.service);
    }
}
