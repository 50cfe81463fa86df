package app.geo;

import io.reactivex.rxjava3.core.Maybe;

import location.Coordinate;

public interface AreaFlowProvider {
    /**
     * Takes the coordinate whose area is to be observed.
     */
    public Maybe observeArea(Coordinate coordinate);
}
