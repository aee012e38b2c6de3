/*
 * Lazily builds one process-wide cached thread pool with double-checked locking and hands the same
 * ExecutorService to every caller.
 */
package com.cymerex.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One app-wide cached thread pool.
 */
public class ThreadPool {

    /**
     * volatile stops another thread from seeing a reference to a partly constructed instance
     * between the two null checks.
     */
    private static volatile ThreadPool instance;

    private final ExecutorService cachedPools;

    private ThreadPool() {
        cachedPools = Executors.newCachedThreadPool();
    }

    public static ThreadPool getInstance() {
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public ExecutorService getCachedPools() {
        return cachedPools;
    }

}
