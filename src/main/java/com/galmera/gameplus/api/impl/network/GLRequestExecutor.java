/*
 * Runs requests off the caller: GLPostRequest instances run directly because their call is already
 * enqueued, and other Runnables go to a shared fixed pool of 15 threads.
 */
package com.galmera.gameplus.api.impl.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GLRequestExecutor {

    private static final int THREAD_NUMBER = 15;
    /**
     * The pool is static and shared by all callers; with all 15 threads busy, further tasks wait
     * in the pool's queue.
     */
    private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);

    public static void doAsync(Runnable req) {
        // GLPostRequest already enqueues its call asynchronously
        if(req instanceof  GLPostRequest)
            req.run();
        else threadPool.execute(req);
    }

}
