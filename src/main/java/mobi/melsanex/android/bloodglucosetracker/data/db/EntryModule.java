/*
 * Binds repository types for injection. An unqualified EntryRepository resolves to the injected
 * SyncEntryRepository, the NONSYNCING one to the static DbEntryRepository instance, and SyncQueue
 * to a singleton-scoped DbSyncQueue.
 */
package mobi.melsanex.android.bloodglucosetracker.data.db;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import mobi.melsanex.android.backup.AutoInjectBackupAgentModule;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncEntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.DbSyncQueue;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue;
import mobi.melsanex.android.inject.AndroidModule;

@Module(includes = {
        AndroidModule.class,
        AutoInjectBackupAgentModule.class

})
public class EntryModule
{
    // Qualifier for the binding backed directly by DbEntryRepository.
    public static final String NONSYNCING = "nonsyncing";

    @Provides @Named(NONSYNCING)
    EntryRepository getNonSyncingEntryRepository()
    {
        // Uses getInstance, so every injection of this binding gets the same static object.
        return DbEntryRepository.getInstance();

    }

    @Provides
    EntryRepository getEntryRepository(SyncEntryRepository repo)
    {
        return repo;
    }

    @Provides @Singleton
    SyncQueue provideSyncQueue(DbSyncQueue syncQueue)
    {
        return syncQueue;
    }

}
