/*
 * Provides one shared Executor, created on first use: a fixed pool of POOL_SIZE (4) threads whose
 * names come from threadFactory.
 */
package com.zentaria.mfrspush.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */

public class ThreadPool {

    private static final int POOL_SIZE = 4;
    private static final int MAX_QUEUE_SIZE = 8;
    private static final int CORE_POOL_SIZE = 8;
    private static final int MAX_POOL_SIZE = 8;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);//ai 自增but线程安全

        @Override
        public Thread newThread(Runnable runnable) {
            // The atomic counter starts at 1, so threads are named "CurThread #1", "CurThread #2"
            // and so on, with no name repeated.
            return new Thread(runnable, "CurThread #" + threadCounter.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(MAX_QUEUE_SIZE);

    /**
     * Public, so a caller can assign another Executor, and getExecutor then returns that one
     * instead.
     */
    public static Executor executor = null;

    public static Executor getExecutor() {
        if (executor == null) {
            // newFixedThreadPool keeps its own queue for tasks that wait while all four threads
            // are busy.
            executor = Executors.newFixedThreadPool(POOL_SIZE, threadFactory);
        }
        return executor;
    }

}
