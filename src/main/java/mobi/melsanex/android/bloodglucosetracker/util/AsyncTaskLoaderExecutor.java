package mobi.melsanex.android.bloodglucosetracker.util;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/**
 * This class allows for setting a custom Executor for loading items off the
 * main thread.
 *
 * @param <T> The type of object the loader loads.
 */
public abstract class AsyncTaskLoaderExecutor<T> extends AsyncTaskLoader<T> {
    /**
     * Holds the reflected field once per process, so only the first constructor call pays for the
     * lookup.
     */
    private static Field executorField;//cache to avoid reflection each new

    /**
     * Swaps the executor that the support AsyncTaskLoader runs background loads on for the one
     * given here.
     */
    public AsyncTaskLoaderExecutor(Context context, Executor executor) {
        super(context);
        if(executorField == null){
            try {
                // This relies on the private field name inside the support library, so it fails as
                // soon as that name changes.
                executorField = AsyncTaskLoader.class.getDeclaredField("mExecutor");
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException("AsyncTaskLoader implementation has changed!",e);
            }
        }

        // Runs on every construction, because the private field must be made accessible before it
        // can be written.
        executorField.setAccessible(true);
        try {
            executorField.set(this,executor);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Couldn't access mExecutor!",e);
        }
    }
}
