/*
 * Builds SyncEntryRepository instances from three providers: the entry repository that is passed
 * in as the non-syncing one, the settings and the sync queue. get asks each provider again on
 * every call, so whether instances are shared is up to the providers. newSyncEntryRepository skips
 * the providers and calls the constructor with values the caller already holds.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

public final class SyncEntryRepository_Factory implements Factory<SyncEntryRepository> {
  private final Provider<EntryRepository> nonsyncingProvider;

  private final Provider<BgtSettings> settingsProvider;

  private final Provider<SyncQueue> syncQueueProvider;

  public SyncEntryRepository_Factory(Provider<EntryRepository> nonsyncingProvider,
      Provider<BgtSettings> settingsProvider, Provider<SyncQueue> syncQueueProvider) {
    this.nonsyncingProvider = nonsyncingProvider;
    this.settingsProvider = settingsProvider;
    this.syncQueueProvider = syncQueueProvider;
  }

  @Override
  public SyncEntryRepository get() {
    return new SyncEntryRepository(
        nonsyncingProvider.get(), settingsProvider.get(), syncQueueProvider.get());
  }

  /**
   * Stores the providers without calling them, so no dependency is built until get runs.
   */
  public static Factory<SyncEntryRepository> create(Provider<EntryRepository> nonsyncingProvider,
      Provider<BgtSettings> settingsProvider, Provider<SyncQueue> syncQueueProvider) {
    return new SyncEntryRepository_Factory(nonsyncingProvider, settingsProvider, syncQueueProvider);
  }

  /**
   * Proxies {@link SyncEntryRepository#SyncEntryRepository(EntryRepository, BgtSettings,
   * SyncQueue)}.
   */
  public static SyncEntryRepository newSyncEntryRepository(EntryRepository nonsyncing,
      BgtSettings settings, SyncQueue syncQueue) {
    return new SyncEntryRepository(nonsyncing, settings, syncQueue);
  }
}
