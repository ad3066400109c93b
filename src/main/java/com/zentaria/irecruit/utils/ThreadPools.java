/*
 * Creates a fixed pool of four named worker threads on the first getExecutor call and keeps it in
 * a static field, so later calls return that same pool.
 */
package com.zentaria.irecruit.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 创建线程池类
 * 
 */
public class ThreadPools {
	public static Executor executor = null;

	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger threadCounter = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable r) {
			// Names run CurThread #1, #2 and so on because the counter starts at 1, and
			// getAndIncrement keeps names unique even when threads are created concurrently.
			return new Thread(r, "CurThread #"
					+ threadCounter.getAndIncrement());
		}
	};

	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
			8);

	/**
	 * 创建一个线程池
	 * 
	 * @return
	 */
	public static synchronized Executor getExecutor() {
		// The method is synchronized, so this check and the assignment happen together and
		// concurrent first calls build only one pool.
		if (executor == null) {
			executor = Executors.newFixedThreadPool(4, threadFactory);
		}
		return executor;
	}
}
