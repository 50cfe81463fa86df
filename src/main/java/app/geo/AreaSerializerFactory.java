package app.geo;

public final class AreaSerializerFactory {
    /**
     * Returns a new AreaJsonSerializer on every call.
     */
    public final AreaJsonSerializer2 createSerializer() {
        return new AreaJsonSerializer();
    }
}
