package app.geo;

import io.reactivex.rxjava3.core.Single;

import location.Coordinate;

public interface AreaFlowProvider {
    /**
     * Takes the coordinate whose area is to be observed.
     */
    public Single observeArea(Coordinate coordinate);
}
