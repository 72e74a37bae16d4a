/*
 * Adapts FirebaseModule.provideFirebaseRemoteConfig to a Provider. Each get() calls the module
 * again and rejects null with a NullPointerException. The single-instance behaviour comes from the
 * DoubleCheck wrapper that the component applies, not from this class.
 */
package mobi.melsanex.android.bloodglucosetracker.inject;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseModule_ProvideFirebaseRemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  private final FirebaseModule module;

  public FirebaseModule_ProvideFirebaseRemoteConfigFactory(FirebaseModule module) {
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    return Preconditions.checkNotNull(module.provideFirebaseRemoteConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseRemoteConfig> create(FirebaseModule module) {
    return new FirebaseModule_ProvideFirebaseRemoteConfigFactory(module);
  }

  /**
   * Proxies {@link FirebaseModule#provideFirebaseRemoteConfig()}.
   */
  public static FirebaseRemoteConfig proxyProvideFirebaseRemoteConfig(FirebaseModule instance) {
    // Unlike get(), this proxy returns the module's result without a null check.
    return instance.provideFirebaseRemoteConfig();
  }
}
