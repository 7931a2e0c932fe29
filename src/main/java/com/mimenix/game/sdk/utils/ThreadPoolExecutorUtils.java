/*
 * Runs submitted work on a cached thread pool shared through a lazily created singleton. The pool
 * itself is also created on the first execute call.
 */
package com.mimenix.game.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolExecutorUtils {

    private static ThreadPoolExecutorUtils mThreadPoolUtils;

    private static ExecutorService mExecutorService;

    private ThreadPoolExecutorUtils() {
    }

    public static ThreadPoolExecutorUtils getInstance() {

        if (mThreadPoolUtils == null) {
            mThreadPoolUtils = new ThreadPoolExecutorUtils();
        }
        return mThreadPoolUtils;
    }

    /**
     * The Thread is used only as a Runnable. Its run method executes on a pool worker, and its own
     * start is never called.
     */
    public void execute(Thread thread) {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(thread);
    }

    private void shutdown() {
        if (mExecutorService != null)
            mExecutorService.shutdown();
    }
}
