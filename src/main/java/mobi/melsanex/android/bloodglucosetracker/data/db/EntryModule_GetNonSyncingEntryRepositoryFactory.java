/*
 * Exposes EntryModule.getNonSyncingEntryRepository for injection. get calls the module and throws
 * if it returns null, while the static proxy skips that check. Because the module uses
 * DbEntryRepository.getInstance, every get returns that same object.
 */
package mobi.melsanex.android.bloodglucosetracker.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;

public final class EntryModule_GetNonSyncingEntryRepositoryFactory implements Factory<EntryRepository> {
  private final EntryModule module;

  public EntryModule_GetNonSyncingEntryRepositoryFactory(EntryModule module) {  
    this.module = module;
  }

  @Override
  public EntryRepository get() {    return Preconditions.checkNotNull(
        module.getNonSyncingEntryRepository(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EntryRepository> create(EntryModule module) {  
    return new EntryModule_GetNonSyncingEntryRepositoryFactory(module);
  }

  /** Proxies {@link EntryModule#getNonSyncingEntryRepository()}. */
  public static EntryRepository proxyGetNonSyncingEntryRepository(EntryModule instance) {  
    return instance.getNonSyncingEntryRepository();
  }
}
