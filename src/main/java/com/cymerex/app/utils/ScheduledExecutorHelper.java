/*
 * Runs delayed and repeating tasks, timed in seconds, on one shared pool of five threads. close()
 * stops the pool, and the next execute call builds a new one.
 */
package com.cymerex.app.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ScheduledExecutorHelper {

    private static ScheduledExecutorService service = Executors.newScheduledThreadPool(5);

    /**
     * Runs the task after delay seconds and then every fixedDelay seconds at a fixed rate; for
     * example (r, 2, 10) runs at 2 s, 12 s and 22 s until the future is cancelled.
     */
    public static ScheduledFuture execute(Runnable runnable, int delay, int fixedDelay) {
        if (service.isShutdown()) {
            service = Executors.newScheduledThreadPool(5);
        }
        return service.scheduleAtFixedRate(runnable, delay, fixedDelay, TimeUnit.SECONDS);
    }

    /**
     * 延迟执行一次
     */
    public static ScheduledFuture execute(Runnable runnable, int delay) {
        // A pool stopped by close() is replaced, so one-shot tasks can run again.
        if (service.isShutdown()) {
            service = Executors.newScheduledThreadPool(5);
        }
        return service.schedule(runnable, delay, TimeUnit.SECONDS);
    }

    public static void close() {
        // shutdownNow interrupts running tasks and drops queued ones, including those scheduled by
        // every other caller.
        service.shutdownNow();
    }
}
