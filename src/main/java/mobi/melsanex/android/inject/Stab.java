/*
 * Holds one Dagger ObjectGraph for the whole process. createGraph must run once, before inject or
 * get, both of which use the graph directly; other threads can block in awaitGraphCreation until
 * it exists.
 */
package mobi.melsanex.android.inject;

import dagger.ObjectGraph;

import java.util.concurrent.CountDownLatch;

public class Stab {
    private static ObjectGraph objectGraph;
    private static CountDownLatch graphReadyLatch = new CountDownLatch(1);

    public static void createGraph(Object... modules) {
        // A second call throws, so the graph and the static injection are done only once.
        if (objectGraph != null) {
            throw new IllegalStateException("Cannot create the graph twice");
        }
        
        objectGraph = ObjectGraph.create(modules);
        objectGraph.injectStatics();
        // Released after static injection, so waiting threads wake with static fields set.
        graphReadyLatch.countDown();
    }
    
    public static void inject(Object... objects){
        for (Object object : objects){
            objectGraph.inject(object);
        }
    }
    
    public static <T> T get(Class<T> clazz){
        return objectGraph.get(clazz);
    }
    
    public static void awaitGraphCreation() throws InterruptedException{
        graphReadyLatch.await();
    }
}
