/*
 * Contract for storing and reading SyncableItem entries: bulk put and delete in varargs or
 * collection form, whole-table reads with optional query refinement, the set of tags in use, raw
 * database access and change listeners.
 */
package mobi.melsanex.android.bloodglucosetracker.data;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.Set;

import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;

import nl.qbusict.cupboard.DatabaseCompartment;

public interface EntryRepository {

    /**
     * Used by allWith: it receives a query builder for the requested class and returns the builder
     * that is actually run.
     */
    interface WithQueryBuilder
    {
        DatabaseCompartment.QueryBuilder buildQuery(DatabaseCompartment.QueryBuilder queryBuilder);
    }

    interface Listener
    {
        void dataChanged();
    }

    /**
     * Broadcast action for data changes, prefixed with this interface's class name so it cannot
     * clash with other apps' actions.
     */
    String ACTION_DATA_CHANGED = EntryRepository.class.getName() + ".DATA_CHANGED";

    <T extends SyncableItem> void put(T... items);
    <T extends SyncableItem> void delete(T... items);
    <T extends SyncableItem> void put(Collection<T> items);
    <T extends SyncableItem> void delete(Collection<T> items);

    Set<String> allTags();

    <T extends SyncableItem> Iterable<T> all(final Class<T> clazz);
    <T extends SyncableItem> Iterable<T> allWith(final Class<T> clazz, WithQueryBuilder builder);

    SQLiteDatabase getReadableDatabase();

    void register(Listener listener);
    void unregister(Listener listener);
}
