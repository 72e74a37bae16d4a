/*
 * Supplies NotificationManagerCompat for injection. Each get calls
 * AndroidModule.provideNotificationManagerCompat with a Context taken fresh from contextProvider.
 * A null result is rejected with a NullPointerException carrying the given message, because the
 * provider method is not marked nullable. The static create method builds the factory from a
 * module and a context provider.
 */
package mobi.melsanex.android.inject;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideNotificationManagerCompatFactory implements Factory<NotificationManagerCompat> {
  private final AndroidModule module;

  private final Provider<Context> contextProvider;

  public AndroidModule_ProvideNotificationManagerCompatFactory(
      AndroidModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManagerCompat get() {
    return Preconditions.checkNotNull(
        module.provideNotificationManagerCompat(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManagerCompat> create(
      AndroidModule module, Provider<Context> contextProvider) {
    return new AndroidModule_ProvideNotificationManagerCompatFactory(module, contextProvider);
  }
}
