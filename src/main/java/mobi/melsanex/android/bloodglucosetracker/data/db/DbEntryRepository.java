/*
 * Stores entries in SQLite through Cupboard. The synchronized put and delete methods open the
 * helper lazily, invalidate the static tag cache and broadcast ACTION_DATA_CHANGED. Each
 * registered listener receives that broadcast through its own BroadcastReceiver, kept in
 * mListenerMap. Reads return all rows of a class ordered by date, newest first, and the caller may
 * refine the query. EntryDbHelper registers every DataType entry class with Cupboard and creates
 * or upgrades the tables.
 */
package mobi.melsanex.android.bloodglucosetracker.data.db;

import android.app.backup.BackupHelper;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

import mobi.melsanex.android.ConcatenatedIterator;
import mobi.melsanex.android.backup.DatabaseBackupHelper;
import mobi.melsanex.android.bloodglucosetracker.BgtApp;
import mobi.melsanex.android.bloodglucosetracker.data.DataType;
import mobi.melsanex.android.bloodglucosetracker.data.EntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.models.Taggable;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodpressure.BloodPressureEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.bloodsugar.BloodSugarEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.food.FoodEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.medication.MedicationEntry;
import mobi.melsanex.android.bloodglucosetracker.data.models.weight.WeightEntry;
import mobi.melsanex.android.bloodglucosetracker.data.sync.SyncableItem;

import nl.qbusict.cupboard.CupboardFactory;
import nl.qbusict.cupboard.DatabaseCompartment;

public class DbEntryRepository implements EntryRepository
{
    /**
     * These are the entry classes scanned by allTags; each must implement Taggable, because their
     * rows are iterated as Taggable.
     */
    private static final Class[] TAGGABLES = new Class[]
            {
                    BloodPressureEntry.class,
                    BloodSugarEntry.class,
                    FoodEntry.class,
                    MedicationEntry.class,
                    WeightEntry.class
            };

    /**
     * Static, so every instance shares it. Null means stale: each write sets it to null, and
     * allTags rebuilds it lazily.
     */
    private static Set<String> sTagsCache;
    private final Context mContext;
    private final HashMap<EntryRepository.Listener, BroadcastReceiver> mListenerMap = new HashMap<>();
    /**
     * Created on first use by createHelperIfNecessary rather than in the constructor.
     */
    private EntryDbHelper dbHelper = null;
    private static DbEntryRepository INSTANCE;

    /**
     * Builds one process-wide instance lazily on the application object. Instances made through
     * the public constructor are separate objects, but they share the static tag cache.
     */
    public static synchronized DbEntryRepository getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new DbEntryRepository(BgtApp.get());
        }
        return INSTANCE;
    }

    @Inject
    public DbEntryRepository(Context context) {
        // Keeps only the application context, so a passed-in activity is not retained.
        mContext = context.getApplicationContext();
    }

    private void createHelperIfNecessary()
    {
        if(dbHelper == null) {
            dbHelper = new EntryDbHelper(mContext);
        }
    }

    @Override
    public synchronized  <T extends SyncableItem> void put(T... items)
    {
        createHelperIfNecessary();
        // Cleared before the write so that the next allTags call rereads tags, including any this
        // write changed.
        sTagsCache = null;
        // The cast hands all items to Cupboard's Object varargs put in a single call.
        CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase()).put((Object[]) items);
        dataChanged();
    }

    @Override
    public synchronized  <T extends SyncableItem> void delete(T... items)
    {
        createHelperIfNecessary();
        sTagsCache = null;
        // Items are deleted one at a time, each with its own Cupboard call.
        for(SyncableItem item : items)
        {
            CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase()).delete(item);
        }
        dataChanged();
    }

    /**
     * The array is created with the runtime class of the first item, e.g. three BloodSugarEntry
     * objects give a BloodSugarEntry[3]. An empty collection does nothing and broadcasts nothing.
     * This method is not synchronized itself; the varargs overload it calls is.
     */
    @Override
    public <T extends SyncableItem> void put(Collection<T> items)
    {
        if(items.size() > 0)
        {
            T first = items.iterator().next();
            Class<? extends T> clazz = (Class<? extends T>)first.getClass();
            put(items.toArray((T[])Array.newInstance(clazz, items.size())));
        }
    }

    /**
     * This mirrors put(Collection): the array type comes from the first item, and an empty
     * collection skips the delete and the broadcast.
     */
    @Override
    public <T extends SyncableItem> void delete(Collection<T> items)
    {
        if(items.size() > 0)
        {
            T first = items.iterator().next();
            Class<T> clazz = (Class<T>)first.getClass();
            delete(items.toArray((T[])Array.newInstance(clazz, items.size())));
        }
    }

    @Override
    public synchronized Set<String> allTags()
    {
        // Chains the row iterators of every TAGGABLES class and unions their tag sets. The cached
        // set itself is returned, so callers share it until the next write.
        if(sTagsCache == null)
        {
            sTagsCache = new HashSet<>();
            ConcatenatedIterator.Builder<Taggable> builder = new ConcatenatedIterator.Builder<>();

            for(Class tagClazz : TAGGABLES)
            {
                builder.addIterator(all(tagClazz).iterator());
            }

            Iterator<Taggable> iter = builder.build();

            while(iter.hasNext())
            {
                Taggable item = iter.next();
                sTagsCache.addAll(item.getTags());
            }
        }
        return sTagsCache;
    }

    @Override
    public synchronized <T extends SyncableItem> Iterable<T> all(final Class<T> clazz)
    {
        // Returns every row of clazz, newest date first.
        return getDefaultQueryBuilder(clazz).query();
    }

    @Override
    public synchronized <T extends SyncableItem> Iterable<T> allWith(final Class<T> clazz, WithQueryBuilder builder)
    {
        // The caller's builder receives the default date-descending query and may add conditions
        // or reorder before it runs.
        return builder.buildQuery(getDefaultQueryBuilder(clazz)).query();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        createHelperIfNecessary();
        return dbHelper.getReadableDatabase();
    }

    @Override
    public void register(final Listener listener)
    {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.dataChanged();
            }
        };

        // Registering the same listener again replaces its earlier receiver and unregisters that
        // receiver, so the listener is notified once per change, not twice.
        BroadcastReceiver oldReceiver = mListenerMap.put(listener, receiver);


        if(oldReceiver != null)
        {
            mContext.unregisterReceiver(oldReceiver);
        }

        mContext.registerReceiver(receiver, new IntentFilter(ACTION_DATA_CHANGED));

    }

    @Override
    public void unregister(Listener listener)
    {
        // A listener that was never registered is ignored.
        BroadcastReceiver receiver = mListenerMap.remove(listener);
        if(receiver != null)
        {
            mContext.unregisterReceiver(receiver);
        }
    }

    /**
     * Every class queried must have a date column, because the order clause names it.
     */
    private <T> DatabaseCompartment.QueryBuilder getDefaultQueryBuilder(final Class<T> clazz)
    {
        createHelperIfNecessary();
        DatabaseCompartment db = CupboardFactory.cupboard().withDatabase(dbHelper.getReadableDatabase());

        return db.query(clazz)
                .orderBy("date desc");

    }

    /**
     * Backup helper for the entries database file; it needs only a context, not a repository
     * instance.
     */
    public static BackupHelper getBackupHelper(Context context){
        return new DatabaseBackupHelper(context, EntryDbHelper.DATABASE_NAME);
    }

    private void dataChanged()
    {
        // Reaches every receiver registered for this action through register.
        mContext.sendBroadcast(new Intent(ACTION_DATA_CHANGED));
    }

    public SQLiteOpenHelper getHelper()
    {
        createHelperIfNecessary();
        return dbHelper;
    }

    /**
     * Opens entries.db and delegates table creation and upgrades to Cupboard.
     */
    static class EntryDbHelper extends SQLiteOpenHelper
    {
        static final String DATABASE_NAME = "entries.db";
        /**
         * Raising this value makes onUpgrade run on existing databases.
         */
        private static final int DATABASE_VERSION = 10;

        /**
         * Runs once when the class loads, before any helper creates or upgrades tables, so that
         * Cupboard knows every entry class.
         */
        static
        {
            for (DataType dataType : DataType.values())
            {
                CupboardFactory.cupboard().register(dataType.getEntryClass());
            }
        }

        EntryDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // this will ensure that all tables are created
            CupboardFactory.cupboard().withDatabase(db).createTables();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Databases older than version 7 still use the old table names. Renaming them first
            // lets upgradeTables keep their rows instead of creating empty tables under the new
            // names.
            if(oldVersion < 7)
            {
                db.execSQL("alter table " + "Entry" + " rename to " + "BloodSugarEntry" + ";");
                db.execSQL("alter table " + "AverageEntry" + " rename to " + "A1cEntry" + ";");
            }
            // this will upgrade tables, adding columns and new tables.
            // Note that existing columns will not be converted
            CupboardFactory.cupboard().withDatabase(db).upgradeTables();
        }


    }
}
