/*
 * Turns a RideDetailsProvider and a client into the feature. The provider's result is null-checked
 * and cast to RideDetailsFeature, so a null return throws.
 */
package app.di.feature;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ridedetails.RideDetailsClient;

import rides.RideDetailsFeature;

/**
 * Provides the feature from a {@link RideDetailsProvider}.
 */
public abstract class FeatureExecutor implements Factory {

  public static RideDetailsFeature execute(RideDetailsProvider provider, RideDetailsClient client) {
    return (RideDetailsFeature) Preconditions.checkNotNullFromProvides(provider.createRideDetails(client));
  }
}
