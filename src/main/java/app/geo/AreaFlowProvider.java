package app.geo;

import fh.j_2;

import location.Coordinate;

public interface AreaFlowProvider {
    /**
     * Takes the coordinate whose area is to be observed.
     */
    public j_2 observeArea(Coordinate coordinate);
}
