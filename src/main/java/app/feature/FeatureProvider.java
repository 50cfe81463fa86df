/*
 * Graph entry point; FeatureComponent's implementation returns a new FeatureBase on each call.
 */
package app.feature;

public interface FeatureProvider {
    FeatureBase featureBase();
}
