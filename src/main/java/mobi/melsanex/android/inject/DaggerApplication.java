/*
 * Application base that keeps a registry of component objects keyed by class, plus a static handle
 * to itself. onCreate stores the instance, lets the subclass fill the registry through
 * registerComponents, and then opens a one-shot latch. getInstance and getComponent wait on that
 * latch, so callers on other threads block until registration is finished. Looking up a class that
 * was never registered throws IllegalStateException.
 */
package mobi.melsanex.android.inject;

import android.app.Application;
import android.support.v4.util.ArrayMap;

import java.util.concurrent.CountDownLatch;

import mobi.melsanex.android.log.LBLog;

public abstract class DaggerApplication extends Application {
    private static DaggerApplication INSTANCE;

    private static CountDownLatch onCreateCompleteLatch = new CountDownLatch(1);

    ArrayMap<Class, Object> components = new ArrayMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        registerComponents();
        // Counting down only after registerComponents means that no waiter ever sees a half-filled
        // registry.
        onCreateCompleteLatch.countDown();
    }

    public static DaggerApplication getInstance() {
        awaitCreation();
        return INSTANCE;
    }

    private static void awaitCreation() {
        try {
            onCreateCompleteLatch.await();
        } catch (InterruptedException e) {
            LBLog.e("Failed to await component creation!", e);
        }
    }

    protected abstract void registerComponents();

    public <T> T getComponent(Class<T> componentClass) {
        // Calling getComponent or getInstance from inside registerComponents on the same thread
        // would block forever, because the latch is not opened until registration returns.
        awaitCreation();
        if (!components.containsKey(componentClass)) {
            throw new IllegalStateException(String.format("%s is not registered as a component", componentClass.getCanonicalName()));
        }
        return (T) components.get(componentClass);
    }

    public <T> void registerComponent(Class<T> componentClass, T component) {
        // This does not wait on the latch, so it can run during registerComponents; registering
        // the same class twice replaces the earlier component.
        components.put(componentClass, component);
    }

}
