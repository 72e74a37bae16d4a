/*
 * Factory for the single named preferences helper. Each call to get asks contextProvider for a
 * Context and passes it to the module's method, so every call builds a new BackupNameMap and
 * helper. The static create only wraps the two arguments and does no work until get is called.
 */
package mobi.melsanex.android.backup;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AutoInjectBackupAgentModule_ProvideDefaultSharedPrefBackupHelperFactory
    implements Factory<BackupNameMap> {
  private final AutoInjectBackupAgentModule module;

  private final Provider<Context> contextProvider;

  public AutoInjectBackupAgentModule_ProvideDefaultSharedPrefBackupHelperFactory(
      AutoInjectBackupAgentModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BackupNameMap get() {
    // The module method is not marked @Nullable, so a null result is turned into a
    // NullPointerException with this message instead of reaching the set.
    return Preconditions.checkNotNull(
        module.provideDefaultSharedPrefBackupHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BackupNameMap>
      create(AutoInjectBackupAgentModule module, Provider<Context> contextProvider) {
    return new AutoInjectBackupAgentModule_ProvideDefaultSharedPrefBackupHelperFactory(module, contextProvider);
  }
}
