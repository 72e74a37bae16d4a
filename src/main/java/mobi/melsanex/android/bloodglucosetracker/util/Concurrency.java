/*
 * Runs jobs on shared thread pools. Each Type pairs an Executor with an Rx Scheduler built on that
 * same executor, so plain jobs and Rx streams share its threads. blockOnThreadForType hands a job
 * to a pool and waits for it to finish.
 */
package mobi.melsanex.android.bloodglucosetracker.util;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mobi.melsanex.android.log.LBLog;

public class Concurrency {
    /**
     * With one core, the pool has a single worker, so database jobs run one at a time in the order
     * they are submitted.
     */
    public static Type Database = new Type(1);

    public static class Type{
        public final Executor executor;
        public final Scheduler scheduler;

        public Type(int cores){
            this.executor =  new ThreadPoolExecutor(
                    Math.max(1,cores / 4),
                    cores,
                    2, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>()
            );
            this.scheduler = new ExecutorScheduler(executor);
        }
    }

    public static void blockOnThreadForType(Runnable job, Type concurrencyType){
        final CountDownLatch latch = new CountDownLatch(1);
        concurrencyType.executor.execute(() -> {
            // Counted down even when the job throws, so the caller never waits forever.
            try {
                job.run();
            } finally {
                latch.countDown();
            }
        });

        try {
            // Don't call this from the single Database worker itself: the job would queue behind
            // the waiting caller and never run. If interrupted, it logs and returns while the job
            // may still be running.
            latch.await();
        } catch (InterruptedException e) {
            LBLog.e("Failed to execute work!", e);
        }
    }
}
