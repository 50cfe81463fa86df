package app.geo;

import io.reactivex.rxjava3.core.Maybe;

import location.Coordinate;

public interface AddressResolver {
    /**
     * Takes the coordinate whose address is to be looked up.
     */
    public Maybe resolveAddress(Coordinate coordinate);
}
