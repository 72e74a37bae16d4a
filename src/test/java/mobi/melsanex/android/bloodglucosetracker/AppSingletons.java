package mobi.melsanex.android.bloodglucosetracker;

import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.reflect.Field;
import java.util.Map;

import mobi.melsanex.android.bloodglucosetracker.data.db.DbEntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.DbSyncQueue;
import mobi.melsanex.android.bloodglucosetracker.iab.IabHelper;

/**
 * The app keeps process-wide singletons on its first Application; Robolectric makes a new
 * Application for every test in the same class loader, so tests drop them first. Without this,
 * LocalBroadcastManager would still deliver this test's broadcasts to earlier tests' screens, and
 * FileProvider would map files under an earlier test's data folder; the billing stand-in keeps the
 * purchases a test recorded in memory.
 */
public class AppSingletons {

    /**
     * Called first in each test's setUp, before the Application or its component is looked up.
     */
    public static void reset() {
        // Field names must match the declared statics exactly. A rename fails every setUp with an
        // IllegalStateException rather than letting tests share state.
        clear(DbEntryRepository.class, "INSTANCE");
        clear(DbEntryRepository.class, "sTagsCache");
        clear(DbSyncQueue.class, "INSTANCE");
        clear(LocalBroadcastManager.class, "mInstance");
        ((Map<?, ?>) get(FileProvider.class, "sCache")).clear();
        ((Map<?, ?>) get(IabHelper.class, "recordedPurchases")).clear();
    }

    private static void clear(Class<?> clazz, String name) {
        try {
            field(clazz, name).set(null, null);
        } catch (ReflectiveOperationException e) {
            // Unchecked, so a missing field stops setUp loudly instead of letting tests run
            // against stale state.
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Class<?> clazz, String name) {
        try {
            return field(clazz, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) throws NoSuchFieldException {
        Field field = clazz.getDeclaredField(name);
        // The fields are not public, so they can only be read and written after this.
        field.setAccessible(true);
        return field;
    }
}
