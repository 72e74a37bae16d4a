/*
 * Dagger factory for DbSyncQueue. Each get call builds a new DbSyncQueue from the context the
 * provider supplies, and newDbSyncQueue calls the same constructor directly with a given context.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync.queue;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbSyncQueue_Factory implements Factory<DbSyncQueue> {
  private final Provider<Context> contextProvider;

  public DbSyncQueue_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DbSyncQueue get() {
    return new DbSyncQueue(contextProvider.get());
  }

  public static Factory<DbSyncQueue> create(Provider<Context> contextProvider) {
    return new DbSyncQueue_Factory(contextProvider);
  }

  /** Proxies {@link DbSyncQueue#DbSyncQueue(Context)}. */
  public static DbSyncQueue newDbSyncQueue(Context context) {
    return new DbSyncQueue(context);
  }
}
