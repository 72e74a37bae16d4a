package mobi.melsanex.android.bloodglucosetracker;

import java.lang.reflect.Field;

import mobi.melsanex.android.bloodglucosetracker.data.db.DbEntryRepository;
import mobi.melsanex.android.bloodglucosetracker.data.sync.queue.DbSyncQueue;

/**
 * The app keeps process-wide singletons on its first Application; Robolectric makes a new
 * Application for every test in the same class loader, so tests drop them first.
 */
public class AppSingletons {

    public static void reset() {
        clear(DbEntryRepository.class, "INSTANCE");
        clear(DbEntryRepository.class, "sTagsCache");
        clear(DbSyncQueue.class, "INSTANCE");
    }

    private static void clear(Class<?> clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
