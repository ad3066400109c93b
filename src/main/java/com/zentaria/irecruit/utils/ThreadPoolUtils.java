/*
 * Hands out one shared executor, created on first use as a fixed pool of CORE_POOL_SIZE threads
 * named by threadFactory.
 */
package com.zentaria.irecruit.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池工具类
 */
public class ThreadPoolUtils {

    public static Executor executor = null;

    private final static int CORE_POOL_SIZE = 4;
    private final static int MAX_POOL_SIZE = 8;
    private final static int KEEP_ALIVE_TIME = 8;
    private final static int QUEUE_CAPACITY = 8;

    private static final ThreadFactory threadFactory = new ThreadFactory() {

        // Threads are numbered from 1, giving CurThread #1, CurThread #2 and so on; the atomic
        // counter keeps the names distinct when threads are created concurrently.
        private final AtomicInteger counter = new AtomicInteger(1);

        public Thread newThread(Runnable runnable){
            return new Thread(runnable, "CurThread #" + counter.getAndIncrement());
        }
    };
    private final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY);

    public static Executor getExecutor(){
        // A value already in the public executor field, even one set from outside, is returned
        // unchanged. Otherwise four threads serve all tasks, and extra tasks wait in the fixed
        // pool's own queue.
        if (executor == null){
            executor = Executors.newFixedThreadPool(CORE_POOL_SIZE, threadFactory);
        }
        return executor;
    }
}
