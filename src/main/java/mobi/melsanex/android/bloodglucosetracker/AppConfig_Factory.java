/*
 * Dagger factory for AppConfig: each get call asks both providers for their current values and
 * builds a new AppConfig from the remote config and the context, holding no instance itself.
 */
package mobi.melsanex.android.bloodglucosetracker;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppConfig_Factory implements Factory<AppConfig> {
  private final Provider<FirebaseRemoteConfig> configProvider;

  private final Provider<Context> contextProvider;

  public AppConfig_Factory(
      Provider<FirebaseRemoteConfig> configProvider, Provider<Context> contextProvider) {
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppConfig get() {
    return new AppConfig(configProvider.get(), contextProvider.get());
  }

  /**
   * Only wraps the two providers; nothing is fetched until get is called.
   */
  public static Factory<AppConfig> create(
      Provider<FirebaseRemoteConfig> configProvider, Provider<Context> contextProvider) {
    return new AppConfig_Factory(configProvider, contextProvider);
  }
}
