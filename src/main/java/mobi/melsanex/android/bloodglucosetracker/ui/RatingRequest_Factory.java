/*
 * Dagger factory for RatingRequest: each get call creates a new instance from the provided
 * context, and this factory keeps no instance of its own.
 */
package mobi.melsanex.android.bloodglucosetracker.ui;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingRequest_Factory implements Factory<RatingRequest> {
  private final Provider<Context> contextProvider;

  public RatingRequest_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RatingRequest get() {
    return new RatingRequest(contextProvider.get());
  }

  public static Factory<RatingRequest> create(Provider<Context> contextProvider) {
    return new RatingRequest_Factory(contextProvider);
  }
}
