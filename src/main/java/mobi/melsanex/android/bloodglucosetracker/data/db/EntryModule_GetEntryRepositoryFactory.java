/*
 * Exposes EntryModule.getEntryRepository as an injectable factory. Each get asks the
 * SyncEntryRepository provider for a repository and passes it through the module. A null result is
 * rejected with a NullPointerException carrying the message shown. The static proxy calls the
 * module method directly, without that check.
 */
package mobi.melsanex.android.bloodglucosetracker.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncEntryRepository;

public final class EntryModule_GetEntryRepositoryFactory implements Factory<EntryRepository> {
  private final EntryModule module;

  /**
   * Queried again on every get, so the scoping of SyncEntryRepository decides whether results are
   * shared.
   */
  private final Provider<SyncEntryRepository> repoProvider;

  public EntryModule_GetEntryRepositoryFactory(EntryModule module, Provider<SyncEntryRepository> repoProvider) {  
    this.module = module;
    this.repoProvider = repoProvider;
  }

  @Override
  public EntryRepository get() {    return Preconditions.checkNotNull(
        module.getEntryRepository(repoProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EntryRepository> create(EntryModule module, Provider<SyncEntryRepository> repoProvider) {  
    return new EntryModule_GetEntryRepositoryFactory(module, repoProvider);
  }

  /** Proxies {@link EntryModule#getEntryRepository(SyncEntryRepository)}. */
  public static EntryRepository proxyGetEntryRepository(EntryModule instance, SyncEntryRepository repo) {  
    return instance.getEntryRepository(repo);
  }
}
