/*
 * Exposes EntryModule.provideSyncQueue for injection. Each get takes a DbSyncQueue from its
 * provider, hands it to the module, and throws NullPointerException if null comes back; the static
 * proxy skips that check. This class caches nothing itself.
 */
package mobi.melsanex.android.bloodglucosetracker.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.DbSyncQueue;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue;

public final class EntryModule_ProvideSyncQueueFactory implements Factory<SyncQueue> {
  private final EntryModule module;

  /**
   * Source of the queue, asked again on every get.
   */
  private final Provider<DbSyncQueue> dbSyncQueueProvider;

  public EntryModule_ProvideSyncQueueFactory(EntryModule module, Provider<DbSyncQueue> dbSyncQueueProvider) {  
    this.module = module;
    this.dbSyncQueueProvider = dbSyncQueueProvider;
  }

  @Override
  public SyncQueue get() {    return Preconditions.checkNotNull(
        module.provideSyncQueue(dbSyncQueueProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SyncQueue> create(EntryModule module, Provider<DbSyncQueue> dbSyncQueueProvider) {  
    return new EntryModule_ProvideSyncQueueFactory(module, dbSyncQueueProvider);
  }

  /** Proxies {@link EntryModule#provideSyncQueue(DbSyncQueue)}. */
  public static SyncQueue proxyProvideSyncQueue(EntryModule instance, DbSyncQueue syncQueue) {  
    return instance.provideSyncQueue(syncQueue);
  }
}
