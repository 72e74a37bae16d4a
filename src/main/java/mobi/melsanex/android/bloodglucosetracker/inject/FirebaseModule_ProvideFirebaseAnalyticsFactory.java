/*
 * Adapts FirebaseModule.provideFirebaseAnalytics to a Provider. Each get() pulls a Context from
 * the supplied provider, calls the module and throws NullPointerException on a null result. This
 * class does no caching of its own; the component wraps it in SingleCheck. The static proxy calls
 * the module directly and skips the null check.
 */
package mobi.melsanex.android.bloodglucosetracker.inject;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FirebaseModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final FirebaseModule module;

  private final Provider<Context> contextProvider;

  public FirebaseModule_ProvideFirebaseAnalyticsFactory(FirebaseModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    // The context provider is read again on every call, so the module receives whatever that
    // provider currently returns.
    return Preconditions.checkNotNull(module.provideFirebaseAnalytics(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseAnalytics> create(FirebaseModule module,
      Provider<Context> contextProvider) {
    return new FirebaseModule_ProvideFirebaseAnalyticsFactory(module, contextProvider);
  }

  /**
   * Proxies {@link FirebaseModule#provideFirebaseAnalytics(Context)}.
   */
  public static FirebaseAnalytics proxyProvideFirebaseAnalytics(FirebaseModule module,
      Context context) {
    return module.provideFirebaseAnalytics(context);
  }
}
