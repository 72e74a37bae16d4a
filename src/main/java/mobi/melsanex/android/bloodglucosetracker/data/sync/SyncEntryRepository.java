/*
 * Wraps the non-syncing repository as the write path. Writes go to that repository first; then, if
 * the sync setting is on at that moment, the items are recorded in the sync queue as modified or
 * removed and a sync starts with cause DataChange. Reads, tags, listeners and database access go
 * straight to the wrapped repository. The varargs forms convert to lists and take the collection
 * path.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.EntryModule;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.SyncQueue;
import mobi.melsanex.android.bloodglucosetracker.prefs.BgtSettings;

/**
 * The app's write path: stores through the non-syncing repository and, while sync is enabled,
 * queues each change for the server and starts a sync.
 */
public class SyncEntryRepository implements EntryRepository {
    private final EntryRepository repository;
    private final BgtSettings settings;
    private final SyncQueue syncQueue;

    @Inject
    public SyncEntryRepository(@Named(EntryModule.NONSYNCING) EntryRepository repository, BgtSettings settings, SyncQueue syncQueue) {
        this.repository = repository;
        this.settings = settings;
        this.syncQueue = syncQueue;
    }

    @Override
    public <T extends SyncableItem> void put(T... items) {
        put(Arrays.asList(items));
    }

    @Override
    public <T extends SyncableItem> void delete(T... items) {
        delete(Arrays.asList(items));
    }

    @Override
    public <T extends SyncableItem> void put(Collection<T> items) {
        // Local storage comes first, so the data is stored whether or not sync runs; with sync off
        // nothing is queued and no sync starts.
        repository.put(items);
        if (settings.getSyncEnabled()) {
            // The copy widens Collection<T> to a List<SyncableItem> for the queue; an empty
            // collection still queues an empty list and starts a sync.
            syncQueue.modified(new ArrayList<SyncableItem>(items));
            SyncService.startActionSync(BgtApp.get(), SyncService.SyncCause.DataChange);
        }
    }

    @Override
    public <T extends SyncableItem> void delete(Collection<T> items) {
        repository.delete(items);
        if (settings.getSyncEnabled()) {
            // Deletions go through removed, not modified, so the queue can tell them apart from
            // changes.
            syncQueue.removed(new ArrayList<SyncableItem>(items));
            SyncService.startActionSync(BgtApp.get(), SyncService.SyncCause.DataChange);
        }
    }

    @Override
    public Set<String> allTags() {
        return repository.allTags();
    }

    @Override
    public <T extends SyncableItem> Iterable<T> all(Class<T> clazz) {
        return repository.all(clazz);
    }

    @Override
    public <T extends SyncableItem> Iterable<T> allWith(Class<T> clazz, WithQueryBuilder builder) {
        return repository.allWith(clazz, builder);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return repository.getReadableDatabase();
    }

    @Override
    public void register(Listener listener) {
        repository.register(listener);
    }

    @Override
    public void unregister(Listener listener) {
        repository.unregister(listener);
    }
}
