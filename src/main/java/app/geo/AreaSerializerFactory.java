/*
 * Returns a new AreaJsonSerializer each time createSerializer is called.
 */
package app.geo;

public final class AreaSerializerFactory {
    public final AreaSerializer createSerializer() {
        return new AreaJsonSerializer();
    }
}
