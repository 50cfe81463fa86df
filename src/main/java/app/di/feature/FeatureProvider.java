package app.di.feature;

import rides.RideDetailsFeature;

/**
 * Interface for a feature.
 * Implemented in {@link FeatureComponent}.
 */
public interface FeatureProvider {

  /**
   * The shown implementation builds a fresh client and feature on every call.
   */
  RideDetailsFeature feature();
}
