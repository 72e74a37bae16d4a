/*
 * Keeps a queue of pending sync work in its own SQLite database, with one PendingSyncItem row per
 * queued item holding its sync id, canonical class name and action. Callers record changes through
 * modified and removed, read them back per item class through getModified and getRemoved, and drop
 * rows through markComplete or clear. getModified returns no stored copies: it loads the current
 * items from the entry repository by sync id. Large id sets are queried in chunks of 20 ids, each
 * with an "in" selection.
 */
package mobi.melsanex.android.bloodglucosetracker.data.sync.queue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.db.CupboardHelper;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;
import mobi.melsanex.util.CollectionsUtil;

import nl.qbusict.cupboard.DatabaseCompartment;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class DbSyncQueue extends SQLiteOpenHelper implements SyncQueue {

    public final static String DB_NAME = "syncQueue";
    public final static int DB_VERSION = 1;


    private static DbSyncQueue INSTANCE;

    /**
     * Thread safe. Returns the shared instance, creating it on first use.
     */
    public synchronized static DbSyncQueue getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DbSyncQueue(BgtApp.get());
        }
        return INSTANCE;
    }

    @Inject
    DbSyncQueue(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        // The entity must be registered with the global cupboard instance before onCreate runs
        // createTables, or no table would be created for it.
        cupboard().register(PendingSyncItem.class);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        cupboard().withDatabase(db).createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // upgradeTables works from the registered entities, so tables and columns added to
        // PendingSyncItem appear without a hand-written migration.
        cupboard().withDatabase(db).upgradeTables();
    }

    @Override
    public void modified(List<SyncableItem> items) {
        commitEntries(items, PendingSyncItem.Action.MODIFIED);
    }

    @Override
    public void removed(List<SyncableItem> items) {
        commitEntries(items, PendingSyncItem.Action.REMOVED);
    }

    /**
     * Writes one row per item, all in a single put. An empty list returns before the database is
     * opened. The same item queued twice gives two rows.
     */
    private void commitEntries(List<SyncableItem> items, PendingSyncItem.Action action) {
        if(items.size() == 0) {
            return;
        }

        List<PendingSyncItem> pending = new LinkedList<>();
        for(SyncableItem item : items) {
            PendingSyncItem pendingItem = new PendingSyncItem();
            pendingItem.action = action;
            // getModified and getRemoved match on this exact name, so they must be asked with the
            // item's runtime class, not a superclass.
            pendingItem.classType = item.getClass().getCanonicalName();
            pendingItem.syncId = item.getSyncId();

            pending.add(pendingItem);
        }

        SQLiteDatabase db = getWritableDatabase();
        cupboard().withDatabase(db).put(pending);
        db.close();
    }

    @Override
    public <T extends SyncableItem> List<T> getModified(Class<T> type) {
        SQLiteDatabase db = getReadableDatabase();

        List<PendingSyncItem> pendingSyncItems = cupboard().withDatabase(db).query(PendingSyncItem.class)
                .withSelection("action = ? and classType = ?" ,
                         PendingSyncItem.Action.MODIFIED.name(), type.getCanonicalName()).query().list(true);

        // With no queued rows, the repository is never touched.
        if(pendingSyncItems.size() == 0) {
            return new ArrayList<>(0);
        }

        List<String> syncIds = new ArrayList<>(pendingSyncItems.size());

        for(PendingSyncItem item  : pendingSyncItems) {
            syncIds.add(item.syncId);
        }


        EntryRepository repository = BgtApp.get().getComponent().getEntryRepository();

        List<T> modifiedItems = new ArrayList<>(syncIds.size());

        int offset = 0;
        int endOffset = 0;
        // With 45 ids the loop reads ids 0–19, 20–39 and 40–44. The Math.min clamps the last chunk
        // to the list size.
        while(offset < syncIds.size()) {
            endOffset = Math.min(offset + 20, syncIds.size());
            List<String> sublist = syncIds.subList(offset,endOffset);
            String selection = "syncId in "+ CupboardHelper.inCollectionQueryString(sublist);
            // Ids with no matching item in the repository add nothing, so the result can be
            // shorter than the number of queued rows.
            Iterator<T> iterator = repository.allWith(type, builder ->builder.withSelection(selection, sublist.toArray(new String[sublist.size()])) ).iterator();
            modifiedItems.addAll(CollectionsUtil.toList(iterator));

            offset+= 20;
        }

        return modifiedItems;
    }

    @Override
    public <T extends SyncableItem> List<String> getRemoved(Class<T> type) {
        SQLiteDatabase db = getReadableDatabase();
        List<PendingSyncItem> pendingSyncItems = cupboard().withDatabase(db).query(PendingSyncItem.class)
                .withSelection("action = ? and classType = ?",
                        PendingSyncItem.Action.REMOVED.name(), type.getCanonicalName()).query().list(true);

        // Removed items are returned as ids only, with no repository lookup. Duplicate rows give
        // duplicate ids.
        return getSyncIds(pendingSyncItems);
    }

    private List<String> getSyncIds(List<? extends PendingSyncItem> pendingSyncItems) {
        List<String> syncIds = new ArrayList<>(pendingSyncItems.size());

        for(PendingSyncItem item  : pendingSyncItems) {
            syncIds.add(item.syncId);
        }

        return syncIds;
    }

    @Override
    public boolean hasItems() {
        SQLiteDatabase db = getReadableDatabase();
        // limit(1) checks only whether any row exists, of any action or class.
        List<PendingSyncItem> pendingSyncItems = cupboard().withDatabase(db).query(PendingSyncItem.class).limit(1).list();

        return pendingSyncItems.size() > 0;
    }

    @Override
    public void markComplete(Collection<String> syncIds) {

        SQLiteDatabase db = getWritableDatabase();
        DatabaseCompartment databaseCompartment = cupboard().withDatabase(db);

        // The ids are copied into a list so that subList can slice them into chunks.
        List<String> syncIdList = new ArrayList<>(syncIds);
        final int numIds = syncIds.size();

        //Break the "in" query up into chunks of 20 ids.
        int offset = 0;
        int endOffset = 0;

        while(offset < numIds) {

            endOffset = Math.min(offset + 20, syncIdList.size());
            List<String> sublist = syncIdList.subList(offset, endOffset);

            String selection = "syncId in "+ CupboardHelper.inCollectionQueryString(sublist);

            List<PendingSyncItem> items =   databaseCompartment.query(PendingSyncItem.class).withSelection(selection, sublist.toArray(new String[sublist.size()])).list();

            for(PendingSyncItem item : items) {
                // Each row is deleted on its own, so one id with several queued rows loses all of
                // them.
                databaseCompartment.delete(item);
            }

            offset+= 20;
        }

        db.close();
    }

    @Override
    public void clear() {
        //Purge Whole Table
        SQLiteDatabase database = getWritableDatabase();
        // A null where clause deletes every row in the table.
        database.delete(cupboard().getTable(PendingSyncItem.class), null, null);
        database.close();
    }


}
