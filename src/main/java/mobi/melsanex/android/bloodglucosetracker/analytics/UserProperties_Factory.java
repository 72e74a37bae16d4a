/*
 * Supplies UserProperties to the dependency-injection graph: create wraps a FirebaseAnalytics
 * provider in this factory, and each get builds a new instance from that provider.
 */
package mobi.melsanex.android.bloodglucosetracker.analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProperties_Factory implements Factory<UserProperties> {
  private final Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  public UserProperties_Factory(Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    this.firebaseAnalyticsProvider = firebaseAnalyticsProvider;
  }

  @Override
  public UserProperties get() {
    // Nothing is cached here, so every call asks the provider again and constructs a separate
    // object.
    return new UserProperties(firebaseAnalyticsProvider.get());
  }

  public static Factory<UserProperties> create(Provider<FirebaseAnalytics> firebaseAnalyticsProvider) {
    return new UserProperties_Factory(firebaseAnalyticsProvider);
  }
}
