/*
 * Supplies Resources. Each get takes a Context from the provider, hands it to
 * AndroidModule.provideResources and returns the result. If that result is null, checkNotNull
 * throws a NullPointerException with the stated message. Nothing is cached, so every get repeats
 * both calls.
 */
package mobi.melsanex.android.inject;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideResourcesFactory implements Factory<Resources> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideResourcesFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return Preconditions.checkNotNull(
        module.provideResources(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Resources> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideResourcesFactory(module, contextProvider);
  }
}
