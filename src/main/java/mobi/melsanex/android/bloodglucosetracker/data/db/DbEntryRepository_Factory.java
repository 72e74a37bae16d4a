/*
 * Supplies DbEntryRepository to the injector. Each get builds a new repository from the provided
 * context and bypasses getInstance, so these objects differ from the static one but share its tag
 * cache.
 */
package mobi.melsanex.android.bloodglucosetracker.data.db;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbEntryRepository_Factory implements Factory<DbEntryRepository> {
  private final Provider<Context> contextProvider;

  public DbEntryRepository_Factory(Provider<Context> contextProvider) {  
    this.contextProvider = contextProvider;
  }

  @Override
  public DbEntryRepository get() {  
    return new DbEntryRepository(contextProvider.get());
  }

  public static Factory<DbEntryRepository> create(Provider<Context> contextProvider) {  
    return new DbEntryRepository_Factory(contextProvider);
  }
}
